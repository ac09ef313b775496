/*
 * Describes one department: its name, id and company, a list of its direct sub-departments and a
 * list of its employees. Each SubDeptEntity holds only an id, a name and an employee count, with
 * no lists of its own, so this class reaches only one level down. All classes are Serializable,
 * with plain getters and setters.
 */
package com.dortera.cyjmpt.model;

import java.io.Serializable;
import java.util.List;

public class DeptindexInfoEntity  implements Serializable {
        private String dept_name;
        private String company;
        /**
         * Both lists are null until their setters run, so callers must check for null as well as
         * for an empty list.
         */
        private List<SubDeptEntity> sub_dept;
        private List<EmpListEntity> emp_list;
        /**
         * dept_id is a String here and in SubDeptEntity, so ids are kept as text, not numbers.
         */
        private String dept_id;

        public void setDept_name(String dept_name) {
            this.dept_name = dept_name;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setSub_dept(List<SubDeptEntity> sub_dept) {
            this.sub_dept = sub_dept;
        }

        public void setEmp_list(List<EmpListEntity> emp_list) {
            this.emp_list = emp_list;
        }

        public String getDept_name() {
            return dept_name;
        }

        public String getCompany() {
            return company;
        }

        public List<SubDeptEntity> getSub_dept() {
            return sub_dept;
        }

        public List<EmpListEntity> getEmp_list() {
            return emp_list;
        }

        public void setDept_id(String dept_id) {
                this.dept_id = dept_id;
        }

        public String getDept_id() {
                return dept_id;
        }

        public static class SubDeptEntity implements Serializable {
            private String dept_id;
            private String dept_name;
            /**
             * emp_num is a String rather than an int, so a count must be parsed before any
             * arithmetic.
             */
            private String emp_num;

            public void setDept_id(String dept_id) {
                this.dept_id = dept_id;
            }

            public void setDept_name(String dept_name) {
                this.dept_name = dept_name;
            }

            public void setEmp_num(String emp_num) {
                this.emp_num = emp_num;
            }

            public String getDept_id() {
                return dept_id;
            }

            public String getDept_name() {
                return dept_name;
            }

            public String getEmp_num() {
                return emp_num;
            }
        }

        public static class EmpListEntity implements Serializable {
            /**
             * user_id is a String here and is kept as given, with no parsing.
             */
            private String user_id;
            private String real_name;

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getReal_name() {
                return real_name;
            }
        }
    }
