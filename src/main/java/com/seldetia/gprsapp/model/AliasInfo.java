package com.seldetia.gprsapp.model;

/**
 * The logged-in user's data (MyApplication.getAppData()) and, in CacheManager's accounts, one
 * account or sub-account record.
 */
public final class AliasInfo {
	// 登录信息
	public String account;// 登录账号
	public String password;// 密码
	public String subAccount;// 别名登录得到的账号
	public boolean useSubAccount;// 是否用别名账号
	public boolean sessionActive;
	public boolean remember;

	// 用户记录
	public String id;
	public String user;
	public String name;
	public String tel;
	public String company;
	public String address;
	public String email;
	public String remark;
	/**
	 * Limits are kept as raw strings like every record field, so numeric use needs parsing and a
	 * null check.
	 */
	public String limitSubUser;
	public String limitCar;
	public String limitCtrlTE;
	public String limitClientSoft;
}
