package com.obberel.person.bean;

import java.util.List;

/**
 * A person's products (works, collections or goods).
 */
public class ProductBean {
    private ProductsEntity products;

    public void setProducts(ProductsEntity products) {
        this.products = products;
    }

    public ProductsEntity getProducts() {
        return products;
    }

    public static class ProductsEntity {
        private List<DataEntity> data;

        public void setData(List<DataEntity> data) {
            this.data = data;
        }

        public List<DataEntity> getData() {
            return data;
        }
    }

    /**
     * A product is shown like a tweet in the image viewer, with a title, a cover image and a like
     * flag for the grid.
     */
    public static class DataEntity extends com.obberel.bean.DataEntity {
        private String title;
        private String image;
        private int is_like;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setIs_like(int is_like) {
            this.is_like = is_like;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public int getIs_like() {
            return is_like;
        }
    }
}
