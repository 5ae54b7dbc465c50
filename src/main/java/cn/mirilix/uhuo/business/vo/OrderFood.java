/*
 * Public-field dish record: menu and price ids, text fields starting empty except price, which
 * starts null, plus the remark entries from the menu response.
 */
package cn.mirilix.uhuo.business.vo;

import cn.peltevex.service.response.MenuClassInfoResponse;

import java.util.ArrayList;

public class OrderFood {
    public int menuid;
    public String per = "";
    public int priceid;
    public String price;
    public String number = "";
    public String menuname = "";
    public String priprice = "";
    public ArrayList<MenuClassInfoResponse.Foodremark> foodremark = new ArrayList<MenuClassInfoResponse.Foodremark>();
}
