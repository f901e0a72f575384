/*
 * Holds a three-level tree of ListBean entries, each with a list of CityBean, each with a list of
 * AreaBean, and every level carries an id and a name. Every getter turns a missing value into an
 * empty string or a fresh empty list, so code can walk the whole tree without null checks. All
 * four classes are Serializable. Serializing a PADDataM therefore writes the nested lists and
 * beans as well, and an element anywhere in the tree that is not serializable makes that fail with
 * NotSerializableException.
 */
package com.pelromex.app.Beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The province/city/area tree cached under "CityAllData". */
public class PADDataM implements Serializable {
    /**
     * Top level of the tree, which may be null until setList is called.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        // When list is null, a new empty ArrayList is returned but not stored, so items added to
        // it are lost; call setList to keep them.
        return list==null? new ArrayList<ListBean>():list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so it can be built and serialized without a PADDataM instance. No class here
     * declares a serialVersionUID, so Java derives one from the class shape, and changing fields
     * makes copies serialized earlier fail to read back.
     */
    public static class ListBean implements Serializable {
        private String id;
        private String name;
        private List<CityBean> city;

        public String getId() {
            // An unset id and an empty one both read as "", so isEmpty() is the only test for a
            // missing value.
            return id==null?"":id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name==null?"":name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<CityBean> getCity() {
            // Same fallback as getList: the empty list is made per call and not kept.
            return city==null? new ArrayList<CityBean>():city;
        }

        public void setCity(List<CityBean> city) {
            this.city = city;
        }

        public static class CityBean implements Serializable {
            private String id;
            private String name;
            private List<AreaBean> area;

            public String getId() {
                return id==null?"":id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name==null?"":name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<AreaBean> getArea() {
                // At the bottom list level an absent area list reads as empty, so a loop over it
                // runs zero times.
                return area==null? new ArrayList<AreaBean>():area;
            }

            public void setArea(List<AreaBean> area) {
                this.area = area;
            }

            public static class AreaBean implements Serializable {
                private String id;
                private String name;

                public String getId() {
                    return id==null?"":id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name==null?"":name;
                }

                public void setName(String name) {
                    this.name = name;
                }

            }
        }
    }
}
