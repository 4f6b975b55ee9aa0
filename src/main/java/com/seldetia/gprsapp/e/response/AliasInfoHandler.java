/*
 * Decodes an alias-information reply. The frame's byte list is pair-swapped into an array and
 * parsed into tables: the first table carries the column names in its second row, and the second
 * table carries the data rows. Each data row becomes an AliasInfo, and its user field becomes the
 * application's sub-account. The request id in the frame's data bytes is then resolved in
 * CallbackRegistry as true when the flag is 1 and false otherwise, so a waiting caller sees the
 * result only after the app data has changed.
 */
package com.seldetia.gprsapp.e.response;

import com.seldetia.gprsapp.MyApplication.MyApplication;
import com.seldetia.gprsapp.cache.CallbackRegistry;
import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.model.AliasInfo;
import com.seldetia.gprsapp.model.Header;
import com.seldetia.gprsapp.model.Row;
import com.seldetia.gprsapp.model.Table;
import com.seldetia.gprsapp.frame.CommandFrame;
import com.seldetia.gprsapp.tool.ByteConverter;

import java.util.List;

/**
 * 别名信息响应处理类
 *
 */
public final class AliasInfoHandler implements ResponseHandler{
	@Override
	public final void handle(Object response)
	{
	
		CommandFrame cm = (CommandFrame)response;	
		List orignal = cm.frame.payload;
		byte[] payload = new byte[orignal.size()] ;
    	
    	// Swaps each adjacent pair while copying, so bytes A,B,C,D become B,A,D,C; stepping by two
    	// assumes an even byte count.
    	for(int i=0;i<payload.length;i+=2)
    	{
    		payload[i+1] = (Byte)orignal.get(i);
    		payload[i] = (Byte)orignal.get(i+1);
    	}    	
    	Header header = PacketParser.parse(payload);
    	
    	// Data rows exist only when a second table is present; with one table just the title is
    	// dumped, and the callback below runs either way.
    	if(header.labels.size()>1)
    	{
    		Table title = header.labels.get(0);
    		Table content =header.labels.get(1);
    		List names = title.rows.get(1).values;
    		List values = content.rows;     		
    		for(int i=0;i<values.size();i++)
    		{
    			Row row = (Row)values.get(i);
    			// Rows whose length differs from the name row are skipped, since columns are
    			// matched to names by position.
    			if(names.size()==row.values.size())
    			{
    				AliasInfo info = new AliasInfo();
    				for(int j =0;j<row.values.size();j++)
    				{
    					// indexOf(...)==0 is a prefix test, so a column named nIDx also fills id;
    					// columns matching no prefix are ignored.
    					if(((String)names.get(j)).indexOf("nID")==0)
    					{
    						info.id = row.values.get(j);
    					}else if(((String)names.get(j)).indexOf("strUser")==0)
    					{
    						info.user =  row.values.get(j);
    					}else if(((String)names.get(j)).indexOf("strPassword")==0)
    					{
    						info.password =  row.values.get(j);
    					}
    					else if(((String)names.get(j)).indexOf("strName")==0)
    					{
    						info.name =  row.values.get(j);
    					}
    					else if(((String)names.get(j)).indexOf("strTel")==0)
    					{
    						info.tel =  row.values.get(j);
    					}
    					else if(((String)names.get(j)).indexOf("strCompany")==0)
    					{
    						info.company =  row.values.get(j);
    					}
    					else if(((String)names.get(j)).indexOf("strAddress")==0)
    					{
    						info.address =  row.values.get(j);
    					}
    					else if(((String)names.get(j)).indexOf("strEmail")==0)
    					{
    						info.email =  row.values.get(j);
    					}
    					else if(((String)names.get(j)).indexOf("strRemark")==0)
    					{
    						info.remark =  row.values.get(j);
    					}
    					else if(((String)names.get(j)).indexOf("nLimitSubUser")==0)
    					{
    						info.limitSubUser =  row.values.get(j);
    					}
    					else if(((String)names.get(j)).indexOf("nLimitCar")==0)
    					{
    						info.limitCar =  row.values.get(j);
    					}
    					else if(((String)names.get(j)).indexOf("nLimitCtrlTE")==0)
    					{
    						info.limitCtrlTE =  row.values.get(j);
    					}
    					else if(((String)names.get(j)).indexOf("nLimitClientSoft")==0)
    					{
    						info.limitClientSoft =  row.values.get(j);
    					}
    				}
    				// This runs once per matching row, so with several rows the user from the last
    				// matching row is the one kept.
    				MyApplication.getInstance().getAppData().subAccount = info.user;
    				MyApplication.getInstance().getAppData().useSubAccount = true;
    				System.out.println("更新别名信息：" + MyApplication.getInstance().getAppData().subAccount);
    				
    			}
    		}
    		title.dump();
    		content.dump(); 		
    	}
    	else if(header.labels.size()>0)
    	{
    		Table title = header.labels.get(0);
    		title.dump();
    		
    	}
     
    	byte[] id = cm.frame.dataBytes;	
    	if(cm.frame.flag==1)
    	{
    		CallbackRegistry.getInstance().put(ByteConverter.bytesToInt(id), true);
    		Logger.debug(this.getClass().toString(), "别名请求回应成功" + MyApplication.getInstance().getAppData().account);
    	}
    	else
    	{
    		CallbackRegistry.getInstance().put(ByteConverter.bytesToInt(id), false);
    	}
	}
}
