/*
 * Screen that lists four theatre areas under a non-selectable header and opens Lux for the tapped
 * area. The tap passes the area label, the upper and lower lux levels as display strings, and the
 * numeric max and min as Intent extras. Unlike the retail list, this screen has no ad handling.
 * Pressing back returns to LuxLevels1.
 */
package com.zenderia.light.intensity.graph;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalnotia.toolbox.R;

public class TheatresList extends Activity {
	private ListView listView1;
	private static boolean ISPREMIUM;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theatres_list);

		setTitle("Lux Meter");
        setTitleColor(40);
		listView1 = (ListView)findViewById(R.id.listView1);	 
		Office[] Offices = new Office[4];
		Offices[0]=new Office(R.drawable.a,"Foyer");
		Offices[1]=new Office(R.drawable.a,"Auditoria");
		Offices[2]=new Office(R.drawable.a,"Practice Room");
		Offices[3]=new Office(R.drawable.a,"Dressing Room");

		LuxAdapter adapter = new LuxAdapter(this, R.layout.listview_item_row, Offices);
		listView1 = (ListView)findViewById(R.id.listView1);
		 View header = getLayoutInflater().inflate(R.layout.header_theaters, null);
		 // The header takes position 0, so the click positions 1 to 4 line up with Offices[0] to
		 // Offices[3].
		 listView1.addHeaderView(header, null, false);
		listView1.setAdapter(adapter);

		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener()
		  {

		    public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		    	Intent i = new Intent(TheatresList.this,Lux. class);
				try
				{
					// For example, position 2 ("Auditoria") sends max 250 and min 100, along with
					// the strings "250 Lux" and "100 Lux".
					if(position==1)
					{
						i.putExtra("Value", "Foyers");
						i.putExtra("Value1", "Foyers");
						i.putExtra("Value2", "300 Lux");
						i.putExtra("Value3", "200 Lux");
						i.putExtra("max", 300);
						i.putExtra("min", 200);
					}
					else if(position==2)
					{
						i.putExtra("Value", "Auditoria");
						i.putExtra("Value1", "Auditoria");
						i.putExtra("Value2", "250 Lux");
						i.putExtra("Value3", "100 Lux");
						i.putExtra("max", 250);
						i.putExtra("min", 100);
					}
					else if(position==3)
					{
						i.putExtra("Value", "Practice Room");
						i.putExtra("Value1", "Practice Room");
						i.putExtra("Value2", "400 Lux");
						i.putExtra("Value3", "300 Lux");
						i.putExtra("max", 400);
						i.putExtra("min", 300);
					}
					else if(position==4)
					{
						i.putExtra("Value", "Dressing Room");
						i.putExtra("Value1", "Dressing Room");
						i.putExtra("Value2", "350 Lux");
						i.putExtra("Value3", "300 Lux");
						i.putExtra("max", 350);
						i.putExtra("min", 300);
					}
				}
				catch(RuntimeException e){ }
				// Lux is started for any position; a tap that matches no branch starts it without
				// any area extras.
				startActivity(i);
				overridePendingTransition(R.anim.slide_right, R.anim.layout_top_to_bottom_slide);
		    }
		  });
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After super.onBackPressed finishes this activity, LuxLevels1 is started directly.
		startActivity(new Intent(TheatresList.this, LuxLevels1.class));
		finish();
	}
}
