/*
 * Classifies scanned barcode text by its prefix and turns it into display text plus a set of
 * actions, sharing all results through static fields. detectType must run first: it stores the
 * input in data and a kind from 1 to 10 in type. getReady then reads both and rebuilds three
 * parallel arrays: action keys, icon ids and label ids, kept the same length and order. It also
 * fills data_in with the text to show, and action1 to action3, actionweb, actionemail, tel, name
 * and email with the values those actions use. Structured formats go through QRparser, which
 * slices key/value fields out of data_in, and getBarTitle maps type to a title string.
 */
package com.syderix.qrcode;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.jalnotia.toolbox.R;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class CustomParser extends Activity {
	
	public static String settings = "1:1:1:0:1:1:1:1:1:0:1:0:1:0:1";
	
	/**
	 * data holds the input exactly as passed to detectType, data_raw is that input trimmed, and
	 * data_in becomes the display text once getReady has run.
	 */
	public static String data, data_in, data_raw= "", geo= "", email= "", tel= "", name= "";
	public static String action1= "", action2= "", action3= "", action4= "", actionweb= "", actionemail= "";
	public static int type;
	/**
	 * Field map from the last vCard, MECARD or Wi-Fi parse; the MATMSG branch fills a local map of
	 * the same name, so this one is not updated for type 6.
	 */
	public static Map<String, String> contact;
	
	/**
	 * One icon per type, indexed by the value detectType returns.
	 */
	public static Integer[] imagesArri = new Integer[] { 
		R.drawable.ic_info, 	//m[0] text
		R.drawable.ic_info, 	//m[1] text
		R.drawable.ic_link, 	//m[2] web
		R.drawable.ic_call, 	//m[3] phone
		R.drawable.ic_sms, 		//m[4] sms
		R.drawable.ic_mail, 	//m[5] email
		R.drawable.ic_mail, 	//m[6] email2
		R.drawable.ic_geo, 		//m[7] geo
		R.drawable.ic_person, 	//m[8] contact
		R.drawable.ic_person, 	//m[9] contact2
		R.drawable.ic_wifi, 	//m[10] wifi
		R.drawable.ic_info, 	//m[11]
		};
	
	/**
	 * Default action list; getReady replaces it together with actionsimgArr and actionsadArr, so
	 * index k in each of the three refers to the same action.
	 */
	public static String[] actionsArr = new String[]{
		"google_search", 		//0
		"share", 				//1
		"text_copy", 			//2
		"raw", 					//3
		};
	
	public static Integer[] actionsimgArr = new Integer[] { 
		R.drawable.ic_info, 	//0
		R.drawable.ic_info, 	//1
		R.drawable.ic_link, 	//2
		R.drawable.ic_call, 	//3
		};
	
	public static Integer[] actionsadArr = new Integer[] { 
		R.string.phone, 		//0
		R.string.phone, 		//1
		R.string.phone, 		//2
		R.string.phone, 		//3
		};
	
	/**
	 * Keys handed to QRparser; each parsing branch of getReady sets its own list just before the
	 * call.
	 */
	private static String titlesArr[];
	
	//0google 1bing 2yahoo 3yandex 4baidu 
	public static String[] searchEngines= {
		"http://www.google.com/search?q=",
		"http://www.bing.com/search?q=",
		"http://search.yahoo.com/search?p=",
		"http://yandex.ru/yandsearch?text=",
		"http://www.baidu.com/s?wd=",
	    };
	
	public static int detectType(String inp) {
		type= 0;
		data= inp;
		
		String tmp= inp.toLowerCase().trim();
		
		// Checks run in this order and the first match wins; anything unmatched becomes type 1, so
		// the returned value is always between 1 and 10.
		if(tmp.startsWith("http://") || tmp.startsWith("https://") || tmp.startsWith("www.")) {
			type= 2;
			C.log("SCAN DATA IS LINK");
		}else
		if(tmp.startsWith("tel:")) {
			type= 3;
		}else
		if(tmp.startsWith("smsto:")) {
			type= 4;
		}else
		if(tmp.startsWith("mailto:")) {
			type= 5;
		}else
		if(tmp.startsWith("matmsg:")) {
			type= 6;
		}else
		if(tmp.startsWith("geo:")) {
			type= 7;
		}else
		if(tmp.startsWith("begin:vcard")) {
			type= 8;
		}else
		if(tmp.startsWith("begin:mecard") || tmp.startsWith("mecard:")) {
			type= 9;
		}else
		if(tmp.startsWith("wifi:")) {
			type= 10;
		}else{
			type= 1;
		}
		return type;
	}
	
	/**
	 * Needs detectType to have run, since it reads data and type; context is used only to fetch
	 * localized labels for the display text.
	 */
	public void getReady(Context context) {
		data_in= makeNice(data.trim());
		data_raw= data.trim();
		switch(type) {
			//text
			case 1:{
				//numeric data
				if(data_in.matches("-?\\d+(\\.\\d+)?")){
					actionsArr= new String[]{
						"google_search", 	//0
						"product_search", 	//1
						"share", 			//2
						"text_copy", 		//3
						"raw", 				//4
						};
					actionsimgArr= new Integer[]{
						R.drawable.ic_globe,
						R.drawable.ic_product,
						R.drawable.ic_share,
						R.drawable.ic_copy,
						R.drawable.ic_raw,
						};
					actionsadArr= new Integer[]{ 
						R.string.google_search,
						R.string.google_product,
						R.string.share,
						R.string.text_copy,
						R.string.raw,
						};
				}else{
					actionsArr= new String[]{
						"google_search", 	//0
						"product_search", 	//1
						"share", 			//2
						"text_copy", 			//3
						"raw", 				//4
						};
					actionsimgArr= new Integer[] { 
						R.drawable.ic_globe,
						R.drawable.ic_product,
						R.drawable.ic_share,
						R.drawable.ic_copy,
						R.drawable.ic_raw,
						};
					actionsadArr= new Integer[] { 
						R.string.google_search,
						R.string.google_product,
						R.string.share,
						R.string.text_copy,
						R.string.raw,
						};
				}
				
				// settingsAr[11] picks the search engine, so it must parse as an integer from 0 to
				// 4, the bounds of searchEngines, or this line throws; the query text is appended
				// without URL encoding.
				actionweb= searchEngines[Integer.parseInt(MainActivity.settingsAr[11])] + data_in;
				action2= "http://www.google.com/m/products?q=" + data_in + "&tbm=shop";
				break;
			}
			
			//link
			case 2:{
				actionsArr= new String[]{"link_open", "share", "text_copy", "raw" };
				actionsimgArr= new Integer[] { R.drawable.ic_link, R.drawable.ic_share, R.drawable.ic_copy, R.drawable.ic_raw};
				actionsadArr= new Integer[] {R.string.link_open, R.string.share, R.string.text_copy, R.string.raw};
				data_in= data_in.replaceAll("(?i)HTTP://", "http://");
				data_in= data_in.replaceAll("(?i)HTTPS://", "https://");
				data_in= data_in.replaceAll("(?i)WWW\\.", "www.");
				if(data_in.startsWith("www.")) {
					data_in= "http://"+ data_in;
				}
				action1= data_in;
				break;
			}
			
			//tel
			case 3:{
				actionsArr= new String[]{ "call_make", "contact_add", "google_search", "share", "text_copy", "raw"};
				actionsimgArr= new Integer[] { R.drawable.ic_call, R.drawable.ic_person, R.drawable.ic_globe, R.drawable.ic_share, R.drawable.ic_copy, R.drawable.ic_raw};
				actionsadArr= new Integer[] {R.string.call_make, R.string.contact_add, R.string.google_search, R.string.share, R.string.text_copy, R.string.raw};
				// The (?i) flag strips the prefix in any case, leaving only the number; name and
				// email are cleared so adding a contact carries just the number.
				data_in= data_in.replaceAll("(?i)tel:", "");
				tel= data_in;
				name= "";
				email= "";
				actionweb= searchEngines[Integer.parseInt(MainActivity.settingsAr[11])] + data_in;
				break;
			}
			
			//sms
			case 4:{
				actionsArr= new String[]{"sms_send", "call_make", "share", "text_copy", "raw"};
				actionsimgArr= new Integer[] { R.drawable.ic_sms, R.drawable.ic_call, R.drawable.ic_share, R.drawable.ic_copy, R.drawable.ic_raw};
				actionsadArr= new Integer[] {R.string.sms_send , R.string.call_make, R.string.share, R.string.text_copy, R.string.raw};
				data_in= data_in.replaceAll("(?i)smsto:", "");
				// Example: "smsto:+123:hello" gives action1 "+123", action2 "hello" and data_in
				// "+123\nhello"; the -1 limit keeps a trailing empty body, and with extra colons
				// only the second piece becomes action2.
				if(data_in.contains(":")) {
					String[] tmpArr= data_in.split(":", -1);
					action1= tmpArr[0];
					action2= tmpArr[1];
					data_in= data_in.replace(":", "\n");
				}else{
					action1= data_in;
					action2= "";
				}
				tel= action1;
				break;
			}
			
			//email
			case 5:{
				actionsArr= new String[]{"email_send", "google_search", "share", "text_copy", "raw"};
				actionsimgArr= new Integer[] { R.drawable.ic_mail, R.drawable.ic_globe, R.drawable.ic_share, R.drawable.ic_copy, R.drawable.ic_raw};
				actionsadArr= new Integer[] { R.string.email_send, R.string.google_search, R.string.share, R.string.text_copy, R.string.raw};
				// actionemail keeps the full mailto text, prefix included.
				actionemail= data_in;
				data_in= data_in.replaceAll("(?i)mailto:", "");
				String[] tmpArr= {data_in};
				action1= data_in;
				if(data_in.contains("body=")) {
					tmpArr= data_in.split("body=");
				}else if(data_in.contains("BODY=")) {
					tmpArr= data_in.split("BODY=");
				}
				
				if(tmpArr.length> 1) {
					if(tmpArr[0].length()> 1) {
						action1= tmpArr[0].substring(0, tmpArr[0].length()-1);
					}
					action2= tmpArr[1];
					data_in= action1 + "\n" +action2 ;
				}
				actionweb= searchEngines[Integer.parseInt(MainActivity.settingsAr[11])] + action1;
				break;
			}
			
			//email 2
			case 6:{
				actionsArr= new String[]{"email_send", "google_search", "share", "text_copy", "raw"};
				actionsimgArr= new Integer[] { R.drawable.ic_mail, R.drawable.ic_globe, R.drawable.ic_share, R.drawable.ic_copy, R.drawable.ic_raw};
				actionsadArr= new Integer[] { R.string.email_send, R.string.google_search, R.string.share, R.string.text_copy, R.string.raw};
				
				titlesArr= new String[]{ "TO:", "SUB:", "BODY:" };
				actionemail="mailto:";
				data_in= data_in.replaceAll("(?i)matmsg:", "");
				Map<String, String> contact= QRparser(titlesArr, data_in, ';');
				data_in= "";
				if(contact.containsKey("TO:")){
					action1= contact.get("TO:");
					data_in= data_in +action1+ "\n";
					actionweb= searchEngines[Integer.parseInt(MainActivity.settingsAr[11])] + action1;
				}
				actionemail= actionemail + action1;
				if(contact.containsKey("SUB:")){
					action2= contact.get("SUB:");
					data_in= data_in +action2+ "\n";
				}
				actionemail= actionemail + "?subject="+ action2;
				if(contact.containsKey("BODY:")){
					action3= contact.get("BODY:");
					data_in= data_in +action3+ "\n";
				}
				actionemail= actionemail + "&body="+ action3;
				data_in= data_in.trim();
				break;
			}
			
			//geo
			case 7:{
				actionsArr= new String[]{"geo_find", "google_search", "share", "text_copy", "raw"};
				actionsimgArr= new Integer[] { R.drawable.ic_geo, R.drawable.ic_globe, R.drawable.ic_share, R.drawable.ic_copy, R.drawable.ic_raw};
				actionsadArr= new Integer[] { R.string.geo_find, R.string.google_search, R.string.share, R.string.text_copy, R.string.raw};
				// Example: "geo:52.1,4.3" gives action1 "52.1", action2 "4.3" and two localized
				// latitude/longitude lines; without a comma the whole text goes to action1.
				data_in= data_in.replaceAll("(?i)geo:", "");
				geo= data_in.trim();
				if(data_in.contains(",")) {
					String[] tmpArr= data_in.split(",");
					data_in= context.getString(R.string.latitude) +": "+ tmpArr[0] +"\n";
					data_in+= context.getString(R.string.longitude) +": "+ tmpArr[1];
					action1= tmpArr[0];
					action2= tmpArr[1];
				}else{
					action1 = data_in;
				}
				actionweb= searchEngines[Integer.parseInt(MainActivity.settingsAr[11])] + action1 +", "+ action2;
				break;
			}
			
			//contact 1
			case 8:{
				actionsArr= new String[]{"contact_add", "call_make", "share", "text_copy", "raw"};
				actionsimgArr= new Integer[] { R.drawable.ic_person, R.drawable.ic_call, R.drawable.ic_share, R.drawable.ic_copy, R.drawable.ic_raw};
				actionsadArr= new Integer[] { R.string.contact_add, R.string.call_make, R.string.share, R.string.text_copy, R.string.raw};
				titlesArr= new String[]{ "N:", "FN:", "TITLE:", "ORG:", "TEL:", "CELL:", "TEL;HOME:", "FAX:", "EMAIL:", "INTERNET:", "ADR:", "ADR;WORK:", "ADR;HOME:", "URL:"};
				// These markers are removed case-insensitively before parsing, with one field per
				// line ('\n' separator); QRparser also drops a trailing '\r' for CRLF input.
				data_in= data_in.replaceAll("(?i);charset=utf-8", "");
				data_in= data_in.replaceAll("(?i)BEGIN:VCARD", "");
				data_in= data_in.replaceAll("(?i)version:", "");
				contact= QRparser(titlesArr, data_in, '\n');
				data_in= "";
				int i= 0;
				for(String tmp : titlesArr){
					// This local name shadows the static field inside the loop; the static name is
					// set after the loop.
					String name;
					// The first pass (N:) shows whichever of N and FN is longer, with ';' and ','
					// turned into spaces; the FN pass (i == 1) is skipped so the name appears
					// once.
					if(i==0){
						if(contact.containsKey("N:") && contact.containsKey("FN:")){
							name= contact.get("N:").length()> contact.get("FN:").length() ? contact.get("N:") : contact.get("FN:");		
						}else if(contact.containsKey("FN:")){
							name= contact.get("FN:");
						}else{
							name= contact.get("N:");
						}
						if(name != null){
							data_in= data_in +name.replace(";", " ").replace(",", " ").trim()+ "\n";
						}
					}else if(i> 1){
						if(contact.containsKey(tmp)){
							data_in= data_in +contact.get(tmp).replace(";", " ").replace(",", " ");
							if(tmp=="TEL;HOME:"){ data_in= data_in +" ("+ context.getString(R.string.home) +")"; }
							if(tmp=="FAX:"){ data_in= data_in +" ("+ context.getString(R.string.fax) +")"; }
							if(tmp=="CELL:"){ data_in= data_in +" ("+ context.getString(R.string.mobile) +")"; }
							data_in= data_in.trim() +"\n";
						}
					}
					i++;
				}
				data_in= data_in.trim();
				
				if(contact.containsKey("FN:")){
					name= contact.get("FN:") +"\n";
				}else if(contact.containsKey("N:")){
					name= contact.get("N:").replace(";", " ") +"\n";
				}else{
					name= "";
				}
				
				// Later keys overwrite earlier ones, so CELL beats TEL;HOME, which beats TEL; each
				// stored value ends in a newline.
				tel= "";
				if(contact.containsKey("TEL:")){
					tel= contact.get("TEL:") +"\n";
				}
				if(contact.containsKey("TEL;HOME:")){
					tel= contact.get("TEL;HOME:") +"\n";
				}
				if(contact.containsKey("CELL:")){
					tel= contact.get("CELL:") +"\n";
				}
				
				email= "";
				if(contact.containsKey("EMAIL:")){
					email= contact.get("EMAIL:") +"\n";
				}
				
				break;
			}
			
			//contact 2
			case 9:{
				actionsArr= new String[]{"contact_add", "call_make", "share", "text_copy", "raw"};
				actionsimgArr= new Integer[] { R.drawable.ic_person, R.drawable.ic_call, R.drawable.ic_share, R.drawable.ic_copy, R.drawable.ic_raw};
				actionsadArr= new Integer[] { R.string.contact_add, R.string.call_make, R.string.share, R.string.text_copy, R.string.raw};
				// Example: "MECARD:N:Doe,John;TEL:123;;" gives N "Doe,John" and TEL "123", so
				// data_in shows "Doe John\n123" while name keeps "Doe,John\n".
				titlesArr= new String[]{ "N:", "TEL:", "ADR:", "EMAIL:" };
				data_in= data_in.replaceAll("(?i);charset=utf-8", "");
				data_in= data_in.replaceAll("(?i)BEGIN:MECARD", "");
				data_in= data_in.replaceAll("(?i)version:", "");
				contact= QRparser(titlesArr, data_in, ';');
				data_in= "";
				for(String tmp : titlesArr){
					if(contact.containsKey(tmp)){
						data_in= data_in +contact.get(tmp).trim() +"\n";
					}
				}
				data_in= data_in.replace(";", " ").replace(",", " ").trim();
				
				if(contact.containsKey("N:")){
					name= contact.get("N:") +"\n";
				}else{
					name= "";
				}
				
				tel= "";
				if(contact.containsKey("TEL:")){
					tel= contact.get("TEL:") +"\n";
				}
				
				email= "";
				if(contact.containsKey("EMAIL:")){
					email= contact.get("EMAIL:") +"\n";
				}
				
				break;
			}
			
			//wifi
			case 10:{
				actionsArr= new String[]{"wifi_settings", "wifi1_copy", "wifi2_copy", "share", "raw"};
				actionsimgArr= new Integer[] { R.drawable.ic_wifi, R.drawable.ic_copy, R.drawable.ic_copy, R.drawable.ic_share, R.drawable.ic_raw};
				actionsadArr= new Integer[] { R.string.wifi, R.string.wifi1_copy, R.string.wifi2_copy, R.string.share, R.string.raw};
				// Example: "WIFI:T:WPA;S:net;P:pw;;" shows "WPA", then the localized name and
				// password labels with "net" and "pw"; the labels are added even when a key is
				// missing.
				titlesArr= new String[]{ "T:", "S:", "P:"};
				data_in= data_in.replaceAll("(?i)wifi:", "");
				contact= QRparser(titlesArr, data_in, ';');
				data_in= "";
				for(String tmp : titlesArr){
					if(tmp.equals("S:")){ data_in= data_in +context.getString(R.string.wifi_name) +": "; }
					if(tmp.equals("P:")){ data_in= data_in +context.getString(R.string.wifi_pass) +": "; }
					if(contact.containsKey(tmp)){
						data_in= data_in +contact.get(tmp).trim() +"\n";
					}
				}
				data_in= data_in.replace(";", " ").replace(",", " ").trim();
				// action1 holds the network name, action2 the password and action3 the security
				// type, each with a trailing newline; a missing key leaves its field unchanged.
				if(contact.containsKey("S:")){
					action1= contact.get("S:") +"\n";
				}
				if(contact.containsKey("P:")){
					action2= contact.get("P:") +"\n";
				}
				if(contact.containsKey("T:")){
					action3= contact.get("T:") +"\n";
				}
				break;
			}
		}
	}
	
	/**
	 * For each title it finds the first occurrence in the static data_in (every caller sets it to
	 * the same text it passes as inString) and takes the text after it up to the next separator.
	 * With ';', a separator after a backslash is skipped, so "P:a\;b;" yields "a\;b"; with '\n', a
	 * preceding '\r' is dropped. A title with no closing separator gets no entry, so callers check
	 * containsKey.
	 */
	public static Map<String, String> QRparser(String[] titlesArr, String inString, char separator) { 
		int start, end;
		Map<String, String> QRmap = new HashMap<String, String>();
		for(String tmp : titlesArr){
			start= data_in.indexOf(tmp);
			if(start!= -1){
				end= start;
				while(end< data_in.length()){
					if(end> 0 && data_in.charAt(end)== separator){
						if((end> 0 && data_in.charAt(end-1)!='\\' && separator==';') 
							|| (end> 0 && data_in.charAt(end-1)!='\r' && separator=='\n')){
							QRmap.put(tmp, data_in.substring(start+tmp.length(), end));
							break;
						}else if(end> 1 && separator=='\n' && data_in.charAt(end-1)=='\r'){
							QRmap.put(tmp, data_in.substring(start+tmp.length(), end-1));
							break;
						}
					}
					end++;
				}
				
			}
		}
		return QRmap;
    }
	
	/**
	 * Returns the title string resource for the current type; barArr has 12 entries, so any type
	 * from 0 to 11 is in range.
	 */
	public int getBarTitle() {
		Integer[] barArr = new Integer[]{
			R.string.text,  		//m[0] text
			R.string.text,  		//m[1] text
			R.string.link,  		//m[2] web
			R.string.phone, 		//m[3] phone
			R.string.sms,  			//m[4] sms
			R.string.email,  		//m[5] email
			R.string.email, 		//m[6] email2
			R.string.geo,  			//m[7] geo
			R.string.contact,    	//m[8] contact
			R.string.contact, 		//m[9] contact2
			R.string.wifi, 			//m[10] wifi
			R.string.text, 			//m[11]
			};
		return barArr[type];
	}
	/**
	 * Returns its argument unchanged.
	 */
	public static String makeNice(String inp) {
		return inp;
	}
}
