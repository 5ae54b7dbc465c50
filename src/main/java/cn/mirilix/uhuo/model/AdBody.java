/*
 * Holder for an ad's id, page and shop id, each defaulting to empty.
 */
package cn.mirilix.uhuo.model;

public class AdBody {
	public String id="";//广告ID
	public String context="";//广告投放页面
	public String shopid="";
}
