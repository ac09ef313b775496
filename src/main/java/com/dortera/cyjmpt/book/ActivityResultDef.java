package com.dortera.cyjmpt.book;

/**
 * 用来定义所有activitu 的 result code .
 */
public class ActivityResultDef {
    /**
     * Compared against resultCode, so keep these unique among activity results.
     */
    public static final int ADD_BOOKNOTE = 7;         //添加笔记热区的结果
    public static final int MODIFY_BOOKNOTE = 8;      //修改笔记热区的结果
}
