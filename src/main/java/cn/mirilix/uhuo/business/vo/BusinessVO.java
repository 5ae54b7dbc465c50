/*
 * Empty class; it declares no fields or methods.
 */
package cn.mirilix.uhuo.business.vo;

public class BusinessVO {
}
