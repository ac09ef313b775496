/*
 * Serializable two-level bean: the outer object holds a category_id, a name and a list of nested
 * GoodsListEntity items, each holding its own id, name, thumbnail, price and tag list. Both levels
 * only store and return values through get/set pairs, and the outer list is kept by reference as
 * passed.
 */
package com.dortera.cyjmpt.model;

import java.io.Serializable;
import java.util.List;

public class GoodsindexInfoEntity implements Serializable {

    private String category_id;
    private String name;
    //商品
    private List<GoodsListEntity> goods_list;

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGoods_list(List<GoodsListEntity> goods_list) {
        this.goods_list = goods_list;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getName() {
        return name;
    }

    public List<GoodsListEntity> getGoods_list() {
        return goods_list;
    }

    /**
     * Static nested class, so items are built without an outer instance; it implements
     * Serializable itself, which Java serialization requires for elements of the outer goods_list.
     */
    public static class GoodsListEntity implements Serializable {
        private String goods_id;
        private String goods_name;
        private String thumb_img;
        /**
         * Price is kept as text, so no numeric formatting or rounding is applied.
         */
        private String goods_price;
        /**
         * Tags are a List<String> here but a String[] in GoodsdetailInfoEntity, so moving tags
         * between the two needs Arrays.asList or toArray.
         */
        private List<String> tags;

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public void setThumb_img(String thumb_img) {
            this.thumb_img = thumb_img;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getThumb_img() {
            return thumb_img;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public List<String> getTags() {
            return tags;
        }
    }
}
