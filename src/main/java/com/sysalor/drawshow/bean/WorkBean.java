package com.sysalor.drawshow.bean;

/**
 * The name most callers use for a page of works. It is SubmitBean itself (same reply, same list
 * items), so WorkBean.ListBean is SubmitBean.ListBean.
 */
public class WorkBean extends SubmitBean {
}
