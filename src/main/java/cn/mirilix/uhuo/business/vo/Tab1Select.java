/*
 * Chosen distance filter: a shown label plus a distance, preset to the unlimited choice.
 */
package cn.mirilix.uhuo.business.vo;

public class Tab1Select {
    public String name= "全城";
    public int distance = 0;//距离 0不限
}
