/*
 * Chosen type filter: a shown label plus a type code, preset to the no-restriction choice.
 */
package cn.mirilix.uhuo.business.vo;

public class Tab3Select {
    public String name = "全部商家";
    public int type= 0;//0不限
}
