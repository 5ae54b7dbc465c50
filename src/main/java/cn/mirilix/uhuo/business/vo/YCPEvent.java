/*
 * Event name constants for refreshing orders and data; receivers must compare against these exact
 * strings.
 */
package cn.mirilix.uhuo.business.vo;

public class YCPEvent {
    public final static String REFERSH_ORDER = "refersh_order";
    public final static String REFERSH_DATA = "refersh_data";
}
