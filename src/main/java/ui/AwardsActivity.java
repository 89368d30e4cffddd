/*
 * Lists achievement awards by joining two database reads: the single statistics row and the award
 * definitions. Each definition names a stats column whose value becomes the current progress. Its
 * award_type decides how many list rows it produces. The rows are shown through AwardsAdapter,
 * which shows a progress bar only for progressive rows and fills the text through MessageBuilder.
 */
package ui;

import android.app.ListActivity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import util.DBAdaptor;
import util.MessageBuilder;

import galnevel.pkg.R;

public class AwardsActivity extends ListActivity {


	/**
	 * Level codes and type codes share values (BRONZE and PROGRESSIVE are both 0), so the two sets
	 * must not be mixed. PROGRESSIVE, SINGLE and MULTIPLE are matched against the award_type
	 * column.
	 */
	private final int BRONZE = 0, SILVER = 1, GOLD = 2, PLATINUM = 3,PROGRESSIVE=0,SINGLE=1,MULTIPLE=2;
	/**
	 * One list row. award_type decides whether a progress bar appears, requirement is the target
	 * count and current_amount is the stats value.
	 */
	private class AwardItem{
		public int award_type,requirement,current_amount,award_level;
	
		public String requirement_text,award_text;
		public AwardItem(int award_type, int award_level,String award_text, int current_amount, int requirement,String requirement_text)
		{
			this.award_type=award_type;
			this.award_level=award_level;
			this.award_text=award_text;
			this.current_amount=current_amount;
			this.requirement=requirement;
			this.requirement_text=requirement_text;
		}
	}
	

	private class AwardsAdapter extends ArrayAdapter<AwardItem>{

		private ArrayList<AwardItem> awards = new ArrayList<AwardItem>();
		
		public AwardsAdapter(Context context, int textViewResourceId, ArrayList<AwardItem> items) {
			super(context, textViewResourceId, items);
			// Keeps the same list that was passed to ArrayAdapter, so getView reads items by the
			// position the list view asks for.
			this.awards=items;
			
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when the list supplies one and inflates awards_row only
			// otherwise.
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.awards_row, parent, false);
            }
			AwardItem award = awards.get(position);
			ProgressBar pb=v.findViewById(R.id.pgbAwardProgress);
			// Progressive rows get a determinate bar filled to current_amount out of requirement,
			// e.g. 7 of 10.
			if (award.award_type==PROGRESSIVE)
			{
				pb.setVisibility(View.VISIBLE);				 
				pb.setMax(award.requirement);
				pb.setProgress(award.current_amount);
				pb.setIndeterminate(false);				
			}
			else
			{
				pb.setVisibility(View.GONE);
			}
			TextView tvw = v.findViewById(R.id.tvwShortMessage);
			// The requirement count is the one argument filled into the award text template.
			tvw.setText(	MessageBuilder.buildMessage(AwardsActivity.this, award.award_text,
					new String[]{String.valueOf(award.requirement)}));			
			return v;
		}
 	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sqlite_table);
         
        DBAdaptor dbAdaptor = new DBAdaptor(this);
		dbAdaptor.open();
		Cursor statsCursor = dbAdaptor.getStatsRow();
		// Only the first stats row is read, and that cursor stays on it for the whole loop.
		statsCursor.moveToFirst();
		Cursor awardsCursor = dbAdaptor.getAwardsList();
		awardsCursor.moveToFirst();
		int columnNameColumn=awardsCursor.getColumnIndex("stats_column_name");
		int currentValue,requirement;
		int awardType;
		String awardText;
		// The body runs once before any moveToNext check, so at least one award row is assumed.
		do
		{
			// The award's stats_column_name holds the name of a column in the stats row. The
			// integer there is the progress for every row built from this award.
			currentValue =  statsCursor.getInt(statsCursor.getColumnIndex(awardsCursor.getString(columnNameColumn)));
			awardType = awardsCursor.getInt(awardsCursor.getColumnIndex("award_type"));
			awardText= awardsCursor.getString(awardsCursor.getColumnIndex("stats_requirement_text"));
			
			switch (awardType)
			{
			// Four tiered rows share one progress value, each with its own count requirement and
			// message column.
			case PROGRESSIVE:
				awards.add(new AwardItem(awardType,BRONZE,awardText,currentValue,awardsCursor.getInt(awardsCursor.getColumnIndex("count_requirement_bronze")),awardsCursor.getString(awardsCursor.getColumnIndex("message_bronze"))));
				awards.add(new AwardItem(awardType,SILVER,awardText,currentValue,awardsCursor.getInt(awardsCursor.getColumnIndex("count_requirement_silver")),awardsCursor.getString(awardsCursor.getColumnIndex("message_silver"))));
				awards.add(new AwardItem(awardType,GOLD,awardText,currentValue,awardsCursor.getInt(awardsCursor.getColumnIndex("count_requirement_gold")),awardsCursor.getString(awardsCursor.getColumnIndex("message_gold"))));
				awards.add(new AwardItem(awardType,PLATINUM,awardText,currentValue,awardsCursor.getInt(awardsCursor.getColumnIndex("count_requirement_platinum")),awardsCursor.getString(awardsCursor.getColumnIndex("message_platinum"))));
				break;
			case SINGLE:
				// One row with a requirement of 1 and the platinum message.
				awards.add(new AwardItem(awardType,PLATINUM,awardText,currentValue,1,awardsCursor.getString(awardsCursor.getColumnIndex("message_platinum"))));
				break;
			// Four separate SINGLE rows with no progress bar. Each row's text is filled here with
			// its tier's count, and every row is marked PLATINUM.
			case MULTIPLE:
				int singleRequirement;
				singleRequirement=awardsCursor.getInt(awardsCursor.getColumnIndex("count_requirement_bronze"));
				awards.add(new AwardItem(SINGLE,PLATINUM, MessageBuilder.buildMessage(this, awardText,new String[]{String.valueOf(singleRequirement)}),currentValue,singleRequirement,awardsCursor.getString(awardsCursor.getColumnIndex("message_bronze"))));
				singleRequirement=awardsCursor.getInt(awardsCursor.getColumnIndex("count_requirement_silver"));
				awards.add(new AwardItem(SINGLE,PLATINUM, MessageBuilder.buildMessage(this, awardText,new String[]{String.valueOf(singleRequirement)}),currentValue,singleRequirement,awardsCursor.getString(awardsCursor.getColumnIndex("message_silver"))));
				singleRequirement=awardsCursor.getInt(awardsCursor.getColumnIndex("count_requirement_gold"));
				awards.add(new AwardItem(SINGLE,PLATINUM, MessageBuilder.buildMessage(this, awardText,new String[]{String.valueOf(singleRequirement)}),currentValue,singleRequirement,awardsCursor.getString(awardsCursor.getColumnIndex("message_gold"))));				
				singleRequirement=awardsCursor.getInt(awardsCursor.getColumnIndex("count_requirement_platinum"));
				awards.add(new AwardItem(SINGLE,PLATINUM, MessageBuilder.buildMessage(this, awardText,new String[]{String.valueOf(singleRequirement)}),currentValue,singleRequirement,awardsCursor.getString(awardsCursor.getColumnIndex("message_platinum"))));
				break;
			}
			
		}while(awardsCursor.moveToNext());
		// The cursors and database are closed only after every award row has been built.
		statsCursor.close();
		awardsCursor.close();
		dbAdaptor.close();
		
		// Resource id 0 is passed because the overridden getView inflates its own row layout.
		this.setListAdapter(new AwardsAdapter(this, 0,  awards));
	}
/**
 * Filled in onCreate and handed to the adapter, which keeps the same list.
 */
private ArrayList<AwardItem> awards = new ArrayList<AwardItem>();


}
