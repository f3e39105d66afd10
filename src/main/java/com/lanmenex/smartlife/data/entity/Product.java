/*
 * Converts an ArgProductInfo into a label, a name and one flat section list for display. Each
 * second category that has templates adds a header entry followed by one entry per template. Also
 * holds the product_id constants that DeviceDao queries match against.
 */
package com.lanmenex.smartlife.data.entity;

import com.lanmenex.smartlife.sdk.product.entity.ArgProductInfo;

import java.util.ArrayList;
import java.util.List;

public class Product implements EntityConverter<Product, ArgProductInfo> {
    /**
     * 摄像机类型
     */
    public static final String TYPE_CAMERA = "sxzes";
    /**
     * 分组类型
     */
    public static final String TYPE_GROUP = "zdk_group";
    /**
     * 本地蓝牙分类
     */
    public static final String TYPE_LOCAL_BLE = "local_ble";

    private String label;
    private String name;
    /**
     * Flat list of headers and items. For example, categories A with 2 templates, B with none and
     * C with 1 give [header A, A1, A2, header C, C1].
     */
    private List<SecondCategory> secondCategories = new ArrayList<>();

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public List<SecondCategory> getSecondCategories() {
        return secondCategories;
    }

    /**
     * Fills and returns this instance. The list is never cleared, so converting twice on one
     * instance appends a second copy.
     */
    @Override
    public Product convert(ArgProductInfo arg) {
        this.label = arg.getLabel();
        this.name = arg.getName();

        if (arg.getSecondCategories() != null) {
            for (ArgProductInfo.SecondCategoriesBean secondCategory : arg.getSecondCategories()) {
                // A category with null or empty templates gets no header and no entries.
                if (secondCategory.getProductTemplates() != null && !secondCategory.getProductTemplates().isEmpty()) {
                    this.secondCategories.add(new SecondCategory(true, secondCategory.getLabel()));
                    for (ArgProductInfo.ProductTemplatesBean productTemplate : secondCategory.getProductTemplates()) {
                        this.secondCategories.add(new SecondCategory(productTemplate));
                    }
                }
            }
        }

        return this;
    }

    /**
     * One list entry: the two-argument constructor makes a header, the other wraps a template as
     * an item.
     */
    public static class SecondCategory extends SectionEntity<ArgProductInfo.ProductTemplatesBean> {

        public SecondCategory(boolean isHeader, String header) {
            super(isHeader, header);
        }

        public SecondCategory(ArgProductInfo.ProductTemplatesBean productTemplatesBean) {
            super(productTemplatesBean);
        }

    }

}
