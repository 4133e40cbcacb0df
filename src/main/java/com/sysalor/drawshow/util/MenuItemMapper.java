/*
 * Converts a menu's child entries into integer code pairs, one int[2] per child in list order,
 * from each child's styleType and isFolder strings. Element 0 comes from which TypeCodes constant
 * styleType equals, and element 1 mostly from isFolder.
 */
package com.sysalor.drawshow.util;

import com.sysalor.drawshow.bean.MenusConfigBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单数据映射类
 */
public class MenuItemMapper {
    /**
     * Returns an empty list when the children list is null or empty; it never returns null.
     */
    public static List<int[]> buildChildTypeCodes(MenusConfigBean.MenusBean menu) {
        List<int[]> childrenTypeCodes = new ArrayList<>();
        List<MenusConfigBean.MenusBean> menus = menu.getChildrenMenus();
        System.out.println(menus);
        if (menus != null && menus.size() > 0) {
            for (MenusConfigBean.MenusBean item : menus) {
                childrenTypeCodes.add(toTypeCodes(item.getIsFolder(), item.getStyleType()));
            }
        }
        return childrenTypeCodes;
    }
    /**
     * Starts as {0, 0}; input that matches no branch, null included since equals(null) is false,
     * returns that pair unchanged.
     */
    private static int[] toTypeCodes(String isFolder, String styleType) {
        int[] dataType = new int[2];

        // The codeThree style ignores isFolder and always gives {3, 3}.
        if (TypeCodes.codeThree.equals(styleType)) {
            dataType[0] = 3;
            dataType[1] = 3;
        } else if (TypeCodes.codeFour.equals(styleType)) {
            dataType[0] = 4;
            if ("0".equals(isFolder)) {
                dataType[1] = 0;
            } else if ("1".equals(isFolder)) {
                dataType[1] = 1;
            } else if ("2".equals(isFolder)) {
                dataType[1] = 2;
            } else if ("3".equals(isFolder)) {
                dataType[1] = 3;
            } else if ("4".equals(isFolder)) {
                dataType[1] = 4;
            }

        } else if (TypeCodes.codeFive.equals(styleType)) {
            dataType[0] = 5;
            if ("0".equals(isFolder)) {
                dataType[1] = 0;
            } else if ("1".equals(isFolder)) {
                dataType[1] = 1;
            } else if ("2".equals(isFolder)) {
                dataType[1] = 2;
            } else if ("3".equals(isFolder)) {
                dataType[1] = 3;
            } else if ("4".equals(isFolder)) {
                dataType[1] = 4;
            }

        } else if (TypeCodes.codeSix.equals(styleType)) {
            dataType[0] = 6;
            if ("0".equals(isFolder)) {
                dataType[1] = 0;
            } else if ("1".equals(isFolder)) {
                dataType[1] = 1;
            } else if ("2".equals(isFolder)) {
                dataType[1] = 2;
            } else if ("3".equals(isFolder)) {
                dataType[1] = 3;
            } else if ("4".equals(isFolder)) {
                dataType[1] = 4;
            }

        } else if (TypeCodes.codeSeven.equals(styleType)) {
            dataType[0] = 7;
            if ("0".equals(isFolder)) {
                dataType[1] = 0;
            } else if ("1".equals(isFolder)) {
                dataType[1] = 1;
            } else if ("2".equals(isFolder)) {
                dataType[1] = 2;
            } else if ("3".equals(isFolder)) {
                dataType[1] = 3;
            } else if ("4".equals(isFolder)) {
                dataType[1] = 4;
            }

        } else if (TypeCodes.codeEight.equals(styleType)) {
            dataType[0] = 8;
            if ("0".equals(isFolder)) {
                dataType[1] = 0;
            } else if ("1".equals(isFolder)) {
                dataType[1] = 1;
            } else if ("2".equals(isFolder)) {
                dataType[1] = 2;
            } else if ("3".equals(isFolder)) {
                dataType[1] = 3;
            } else if ("4".equals(isFolder)) {
                dataType[1] = 4;
            }

        } else if ("".equals(styleType)) {
            if ("5".equals(isFolder)) {
                dataType[1] = 5;
            }

        } else if (TypeCodes.codeNine.equals(styleType)) {
            // codeNine gives {9, 7} for isFolder "7" and {9, 0} for anything else.
            dataType[0] = 9;
            if ("7".equals(isFolder)) {
                dataType[1] = 7;
            }
        } else if (TypeCodes.codeTen.equals(styleType)) {
            // codeTen gives {10, 2} whatever isFolder holds.
            dataType[0] = 10;
            dataType[1] = 2;
        }

        return dataType;
    }
}
