/*
 * Builds a Header of Tables of Rows of strings by reading the array two bytes at a time. Each pair
 * that is not a separator is decoded as one character with Java's "Unicode" (UTF-16) charset.
 * AppState separator pairs end a value, a row or a table. A final pair that is neither a row nor a
 * table separator closes the open row and table.
 */
package com.seldetia.gprsapp.e.response;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import com.seldetia.gprsapp.config.AppState;
import com.seldetia.gprsapp.model.Header;
import com.seldetia.gprsapp.model.Row;
import com.seldetia.gprsapp.model.Table;

/**
 * 按两个字节一组解析报文，根据分隔符拆分为表、行、列组成的对象树
 */
public final class PacketParser {

	public static Header parse(byte[] data) {
		
		//所有字符的对象树
		Header header = new Header();
		//表对象
		Table table = new Table();
		//行对象
		Row row = new Row();
		//当前值
		String str = "";
		
		//一行
		for(int i=0; i<=data.length-2; i+=2) {
			byte[] pair = new byte[]{data[i], data[i+1]};
			//列
			if(Arrays.equals(pair, AppState.COLUMN_SEPARATOR)&&i!=data.length-2) {
				//行对象存放值
				row.values.add(str);
				str = "";
			//行
			}else if(Arrays.equals(pair, AppState.ROW_SEPARATOR)) {
				//行对象存放值
				row.values.add(str);
				//表对象存放行
				table.rows.add(row);
				//初始化行，值
				row = new Row();
				str = "";
			//表
			}else if(Arrays.equals(pair, AppState.TABLE_SEPARATOR)) {
				//行对象存放值
				row.values.add(str);
				//表对象存放行
				table.rows.add(row);
				//头对象存放表
				header.labels.add(table);
				//初始化行，表，值
				row = new Row();
				table = new Table();
				str = "";
			//最后一行，最后一列
			}else if(i==data.length-2) {
				//读到【|】
				try {
					if(Arrays.equals(pair, AppState.END_MARKER)) {
						//行对象存放值
						row.values.add(str);
					//读到列
					}else if(Arrays.equals(pair, AppState.COLUMN_SEPARATOR)) {
						//行对象存放值
						row.values.add(str);
					}else {
						//行对象存放值
						row.values.add(str+new String(pair,"Unicode"));
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				//表对象存放行
				table.rows.add(row);
				//头对象存放表
				header.labels.add(table);
				//初始化行，表，值
				row = new Row();
				table = new Table();
				str = "";
			//字符串
			}else {
				//解析各个字节
				try {
					str += new String(pair,"Unicode");
				}
				catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return header;
	}

}
