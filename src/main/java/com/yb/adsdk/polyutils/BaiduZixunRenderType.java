/*
 * Enum with two rendering modes, TemplateRender and SelfRender, and no behavior of its own.
 */
package com.yb.adsdk.polyutils;

public enum BaiduZixunRenderType { TemplateRender, SelfRender }
