package com.obberel.baike.bean;

/**
 * One entry of a baike's sub_types. Nothing reads its fields, so fastjson fills none of them.
 */
public class SubEntity {
}
