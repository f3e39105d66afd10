/*
 * Three-level category tree: a top category with a label and a name, sub-categories each with a
 * label, and product templates under each sub-category. SerializedName maps the snake_case JSON
 * keys onto the camelCase fields. Fields without the annotation are read from keys with their own
 * names. All fields have only getters.
 */
package com.lanmenex.smartlife.sdk.product.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A product category with its sub-categories and their products.
 */
public class ArgProductInfo {
    private String label;
    private String name;
    /**
     * The JSON key must stay "second_categories". Renaming the field is safe, but changing the
     * annotation breaks the mapping.
     */
    @SerializedName("second_categories")
    private List<SecondCategoriesBean> secondCategories;

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public List<SecondCategoriesBean> getSecondCategories() {
        return secondCategories;
    }

    public static class SecondCategoriesBean {
        private String label;
        @SerializedName("product_templates")
        private List<ProductTemplatesBean> productTemplates;

        public String getLabel() {
            return label;
        }

        public List<ProductTemplatesBean> getProductTemplates() {
            return productTemplates;
        }
    }

    /**
     * One product entry: its key, name, icon, protocol and pairing types.
     */
    public static class ProductTemplatesBean {
        @SerializedName("product_key")
        private String productKey;
        @SerializedName("product_name")
        private String productName;
        private String icon;
        private String protocol;
        /**
         * The annotation must keep the server's spelling "paring_type" for the value to be read.
         * The field stays null if the key is missing.
         */
        @SerializedName("paring_type")
        private String[] paringType;

        public String getProductKey() {
            return productKey;
        }

        public String getProductName() {
            return productName;
        }

        public String getIcon() {
            return icon;
        }

        public String getProtocol() {
            return protocol;
        }

        /**
         * Returns the internal array itself, so a caller that changes its elements also changes
         * this object.
         */
        public String[] getParingType() {
            return paringType;
        }
    }
}
