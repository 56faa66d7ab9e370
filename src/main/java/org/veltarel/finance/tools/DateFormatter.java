/*
 * Rewrites a yyyyMMdd string as yyyy-MM-dd by parsing with one SimpleDateFormat and formatting
 * with another. If parsing fails, d keeps its initial current time, so today's date is returned.
 */
package org.veltarel.finance.tools;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {

	public static String formatDate(String date){
		String formatDate = "";

		Date d = new Date();  

		DateFormat df1 = new SimpleDateFormat("yyyyMMdd");  

		try {  
			d = df1.parse(date);  
		} catch (Exception e) {  
			e.printStackTrace();

		}  

		DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
		try{
			formatDate = df2.format(d); 
		}catch(Exception e){
			e.printStackTrace();
		}

		return formatDate;
	}
}
