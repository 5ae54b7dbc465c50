/*
 * Describes an available app update: each Body gives its type, message, download path and version
 * name and code, all held as strings.
 */
package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class UpdateResponse extends ServiceResponse
{
	public ArrayList<Body> body = new ArrayList<Body>();
	public String state = "";

	public class Body extends ServiceResponse
	{
		public String updatetype = "";// (√,string) 更新类型（0推荐，1强制）
		public String updatemsg = "";// (√,string) 更新内容
		public String updateurl = "";// (√,string) 下载更新路径
		public String versionname = "";// (√,string) 版本名称
		public String versioncode = "";// (√,string) 版本code
	}

}
