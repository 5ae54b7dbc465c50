/*
 * Adds no fields, so it carries only whatever ServiceRequest itself declares.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class CityListRequest extends ServiceRequest {


}
