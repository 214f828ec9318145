package com.britevik.xianjinkuaihuan.model;

import java.io.Serializable;

/**
 * 省市区。getArea parses its rows into this class; nothing reads a field yet.
 */
public class ProvinceModel implements Serializable {
}
