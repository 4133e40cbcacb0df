/*
 * Turns each child menu's styleType and isFolder strings into a pair of ints, the styleType code
 * first and the isFolder code second, returned in child order. The pairs come from a fixed table.
 * A styleType outside the table, or null, gives {0, 0}. An isFolder outside the values a styleType
 * accepts leaves the second slot at 0.
 */
package com.sysalor.drawshow.util;

import com.sysalor.drawshow.bean.MenusConfigBean;

import java.util.ArrayList;
import java.util.List;

public class LayoutStyleUtil {

    private static int[] analysisStyle(String isFolder, String styleType){
        int[] styles = new int[2];

        // Type 3 ignores isFolder and always yields {3, 3}.
        if ("3".equals(styleType)) {
            styles[0] = 3;
            styles[1] = 3;
        }else if ("4".equals(styleType)) {
            // Types 4 through 8 copy isFolder "0" to "4" into the second slot. For example,
            // isFolder "2" with styleType "5" gives {5, 2}, and isFolder "9" with styleType "4"
            // gives {4, 0}.
            styles[0] = 4;

            if ("0".equals(isFolder)) {
                styles[1] = 0;
            }else if ("1".equals(isFolder)){
                styles[1] = 1;
            }else if ("2".equals(isFolder)){
                styles[1] = 2;
            }else if ("3".equals(isFolder)){
                styles[1] = 3;
            }else if ("4".equals(isFolder)){
                styles[1] = 4;
            }
        }else if ("5".equals(styleType)) {
            styles[0] = 5;

            if ("0".equals(isFolder)) {
                styles[1] = 0;
            }else if ("1".equals(isFolder)){
                styles[1] = 1;
            }else if ("2".equals(isFolder)){
                styles[1] = 2;
            }else if ("3".equals(isFolder)){
                styles[1] = 3;
            }else if ("4".equals(isFolder)){
                styles[1] = 4;
            }
        }else if ("6".equals(styleType)) {
            styles[0] = 6;

            if ("0".equals(isFolder)) {
                styles[1] = 0;
            }else if ("1".equals(isFolder)){
                styles[1] = 1;
            }else if ("2".equals(isFolder)){
                styles[1] = 2;
            }else if ("3".equals(isFolder)){
                styles[1] = 3;
            }else if ("4".equals(isFolder)){
                styles[1] = 4;
            }
        }else if ("7".equals(styleType)) {
            styles[0] = 7;

            if ("0".equals(isFolder)) {
                styles[1] = 0;
            }else if ("1".equals(isFolder)){
                styles[1] = 1;
            }else if ("2".equals(isFolder)){
                styles[1] = 2;
            }else if ("3".equals(isFolder)){
                styles[1] = 3;
            }else if ("4".equals(isFolder)){
                styles[1] = 4;
            }
        }else if ("8".equals(styleType)) {
            styles[0] = 8;

            if ("0".equals(isFolder)) {
                styles[1] = 0;
            }else if ("1".equals(isFolder)){
                styles[1] = 1;
            }else if ("2".equals(isFolder)){
                styles[1] = 2;
            }else if ("3".equals(isFolder)){
                styles[1] = 3;
            }else if ("4".equals(isFolder)){
                styles[1] = 4;
            }
        }else if ("".equals(styleType)) {
            // An empty styleType leaves the first slot at 0 and only recognises isFolder "5",
            // giving {0, 5}.
            if ("5".equals(isFolder)) {
                styles[1] = 5;
            }
        }else if ("9".equals(styleType)) {
            // Type 9 keeps only isFolder "7", giving {9, 7}; any other isFolder gives {9, 0}.
            styles[0] = 9;

            if ("7".equals(isFolder)) {
                styles[1] = 7;
            }
        }else if ("10".equals(styleType)) {
            // Type 10 ignores isFolder and yields {10, 2}. The collection menus built in
            // MenuConfigUtil use it with isFolder "1" and "4", and both map to {10, 2}.
            styles[0] = 10;
            styles[1] = 2;
        }
        return styles;
    }

    /**
     * item must be non-null. A null or empty child list gives an empty list; otherwise the list
     * holds one new array per child, in the same order.
     */
    public static List<int[]> getStyleArrays(MenusConfigBean.MenusBean item){

        List<int[]> temp = new ArrayList<>();
        List<MenusConfigBean.MenusBean> childrenMenus = item.getChildrenMenus();
        System.out.println(childrenMenus);
        if(childrenMenus!=null&&childrenMenus.size()>0) {
            for (MenusConfigBean.MenusBean childrenMenu : childrenMenus) {
                String styleType = childrenMenu.getStyleType();
                String isFolder = childrenMenu.getIsFolder();
                int[] ints = analysisStyle(isFolder,styleType);
                temp.add(ints);
            }
        }
        return temp;
    }

}
