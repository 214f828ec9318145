package com.britevik.common.model;

/**
 * Paging details of a list reply. The list callbacks carry it; no handler fills it yet (they pass null).
 */
public class PageInfo {
}
