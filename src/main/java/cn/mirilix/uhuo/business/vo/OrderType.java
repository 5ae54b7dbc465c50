/*
 * Menu type id and name with its dishes in body, which starts as an empty list.
 */
package cn.mirilix.uhuo.business.vo;

import java.util.ArrayList;

public class OrderType {
    public int menutypeid;
    public String menutype = "";
    public ArrayList<OrderFood> body = new ArrayList<OrderFood>();
}
