/*
 * Chosen taste filter: a shown label plus a taste code, preset to the unlimited choice.
 */
package cn.mirilix.uhuo.business.vo;

public class Tab2Select {
    public String  name="口味不限";
    public int kouwei = 0;//口味 0不限
}
