/*
 * Parses user rows into AliasInfo records and registers each user in two CacheManager maps. In
 * vehicles the user gets an empty list, and in accounts the user gets the record itself. Columns
 * map to fields by header name prefix, and rows whose length differs from the header are skipped.
 * The method always returns null, so its results are reachable only through those maps.
 */
package com.seldetia.gprsapp.parse;

import com.seldetia.gprsapp.MyApplication.MyApplication;
import com.seldetia.gprsapp.cache.CacheManager;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.model.AliasInfo;
import com.seldetia.gprsapp.model.Row;

import java.util.ArrayList;
import java.util.List;

public class UserInfoParser{

	public static List parseUsers(List header, List rows){
		for (int i = 0; i < rows.size(); i++) {
			Row row = (Row) rows.get(i);
			if (header.size() == row.values.size()) {
				// A new record is built for each row, so fields whose column is missing from the
				// header stay unset.
				AliasInfo aliasInfo = new AliasInfo();
				for (int j = 0; j < row.values.size(); j++) {
					// A header matches the first name it starts with; unmatched columns are
					// ignored and a repeated column overwrites the earlier value.
					if (((String) header.get(j)).indexOf("nID") == 0) {
						aliasInfo.id = (row.values.get(j));
					} else if (((String) header.get(j)).indexOf("strUser") == 0) {
						aliasInfo.user = (row.values.get(j));
						// Each user name is also printed to standard output.
						System.out.println("setStrUser=" + row.values.get(j));
					} else if (((String) header.get(j)).indexOf("strPassword") == 0) {
						aliasInfo.password = (row.values.get(j));
					} else if (((String) header.get(j)).indexOf("strName") == 0) {
						aliasInfo.name = (row.values.get(j));
					} else if (((String) header.get(j)).indexOf("strTel") == 0) {
						aliasInfo.tel = (row.values.get(j));
					} else if (((String) header.get(j)).indexOf("strCompany") == 0) {
						aliasInfo.company = (row.values.get(j));
					} else if (((String) header.get(j)).indexOf("strAddress") == 0) {
						aliasInfo.address = (row.values.get(j));
					} else if (((String) header.get(j)).indexOf("strEmail") == 0) {
						aliasInfo.email = (row.values.get(j));
					} else if (((String) header.get(j)).indexOf("strRemark") == 0) {
						aliasInfo.remark = (row.values.get(j));
					} else if (((String) header.get(j)).indexOf("nLimitSubUser") == 0) {
						aliasInfo.limitSubUser = (row.values.get(j));
					} else if (((String) header.get(j)).indexOf("nLimitCar") == 0) {
						aliasInfo.limitCar = (row.values.get(j));
					} else if (((String) header.get(j)).indexOf("nLimitCtrlTE") == 0) {
						aliasInfo.limitCtrlTE = (row.values.get(j));
					} else if (((String) header.get(j)).indexOf("nLimitClientSoft") == 0) {
						aliasInfo.limitClientSoft = (row.values.get(j));
					}
				}
				// The result of this comparison is discarded, but it still throws if account
				// is null.
				MyApplication.getInstance().getAppData().account.equalsIgnoreCase(aliasInfo.user);
				if(MyApplication.getInstance().getAppData().remember){
					if(MyApplication.getInstance().getAppData().account.equalsIgnoreCase(aliasInfo.user)){
					}
				}
				// An existing vehicles list for the user is kept, not replaced with an empty one.
				if(!CacheManager.getInstance().getVehicles().containsKey(aliasInfo.user)){
					CacheManager.getInstance().getVehicles().put(aliasInfo.user, new ArrayList<>());
					Logger.log(UserInfoParser.class.getName(), "添加车辆组到CarListMap："+aliasInfo.user);
				}
//				userMap
				if(!CacheManager.getInstance().getAccounts().containsKey(aliasInfo.user)){
					CacheManager.getInstance().getAccounts().put(aliasInfo.user, aliasInfo);
					Logger.log(UserInfoParser.class.getName(), "添加User信息到userMap");
				}
			}
		}
		return null;
	}
}
