/*
 * Models a category tree three levels deep. A top category holds a list of SecEntity, and each
 * SecEntity holds a list of SubEntity. SubEntity has no sub list, so the tree stops there. Each
 * level repeats the same eight scalar fields with plain getters and setters and no logic. All
 * three classes implement Serializable, so the whole tree serializes only if the lists stored in
 * sub are themselves serializable.
 */
package com.dortera.cyjmpt.model;

import java.io.Serializable;
import java.util.List;

public class CategorysubInfoEntity implements Serializable {
    private String updated_at;
    private int is_disabled;
    private int root_category;
    private int parent_id;
    private String name;
    private String created_at;
    private int sort;
    /**
     * parent_id, root_category, sort and category_id are ints and read as 0 until set, so a 0
     * value and a missing one look the same.
     */
    private int category_id;
    /**
     * Null until setSub is called, so code walking the tree must check each level's sub for null
     * before iterating.
     */
    private List<SecEntity> sub;

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setIs_disabled(int is_disabled) {
        this.is_disabled = is_disabled;
    }

    public void setRoot_category(int root_category) {
        this.root_category = root_category;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    /**
     * Stores the given list itself, and getSub returns that same reference, so changes made
     * through either one are seen by both.
     */
    public void setSub(List<SecEntity> sub) {
        this.sub = sub;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public int getIs_disabled() {
        return is_disabled;
    }

    public int getRoot_category() {
        return root_category;
    }

    public int getParent_id() {
        return parent_id;
    }

    public String getName() {
        return name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getSort() {
        return sort;
    }

    public int getCategory_id() {
        return category_id;
    }

    public List<SecEntity> getSub() {
        return sub;
    }

    /**
     * Being static nested, a SecEntity can be created and serialized without an enclosing
     * CategorysubInfoEntity. It holds no link back to a parent object, only the parent_id number.
     */
    public static class SecEntity implements Serializable {
        private String updated_at;
        private int is_disabled;
        private int root_category;
        private int parent_id;
        private String name;
        private String created_at;
        private int sort;
        private int category_id;
        /**
         * The same null rule applies as for the top level's sub: an unset list reads as null, not
         * empty.
         */
        private List<SubEntity> sub;

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setIs_disabled(int is_disabled) {
            this.is_disabled = is_disabled;
        }

        public void setRoot_category(int root_category) {
            this.root_category = root_category;
        }

        public void setParent_id(int parent_id) {
            this.parent_id = parent_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setCategory_id(int category_id) {
            this.category_id = category_id;
        }

        public void setSub(List<SubEntity> sub) {
            this.sub = sub;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public int getIs_disabled() {
            return is_disabled;
        }

        public int getRoot_category() {
            return root_category;
        }

        public int getParent_id() {
            return parent_id;
        }

        public String getName() {
            return name;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getSort() {
            return sort;
        }

        public int getCategory_id() {
            return category_id;
        }

        /**
         * Returns the stored reference, so both an empty list and a null mean there are no
         * third-level entries, and callers must handle both.
         */
        public List<SubEntity> getSub() {
            return sub;
        }

        /**
         * The leaf level has the same fields as the two levels above but no sub field, so nothing
         * can be attached below it.
         */
        public static class SubEntity implements Serializable {
            private String updated_at;
            private int is_disabled;
            private int root_category;
            private int parent_id;
            private String name;
            private String created_at;
            /**
             * sort is only stored. No ordering is applied here, so any sorting by it happens in
             * the caller.
             */
            private int sort;
            private int category_id;

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

            public void setIs_disabled(int is_disabled) {
                this.is_disabled = is_disabled;
            }

            public void setRoot_category(int root_category) {
                this.root_category = root_category;
            }

            public void setParent_id(int parent_id) {
                this.parent_id = parent_id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public void setCategory_id(int category_id) {
                this.category_id = category_id;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public int getIs_disabled() {
                return is_disabled;
            }

            public int getRoot_category() {
                return root_category;
            }

            public int getParent_id() {
                return parent_id;
            }

            public String getName() {
                return name;
            }

            public String getCreated_at() {
                return created_at;
            }

            public int getSort() {
                return sort;
            }

            public int getCategory_id() {
                return category_id;
            }
        }
    }
}
