/*
 * Holds one scan_history row in public fields, filled by the constructor, whose argument order
 * (id, scan_data, time, data2, data1) differs from the table's column order.
 */
package com.syderix.qrcode;

public class Item {
	
	   public String time;
	   public String data1;
	   public int data2;
	   public int Id;
	   public String scan_data;

	   public Item(int id, String scan_data, String time, int data2, String data1) {

	      // These are set in the constructor
	      this.Id = id;
	      this.time = time;
	      this.data1 = data1;
	      this.data2 = data2;
	      this.scan_data = scan_data;
	      
	   }
	}
