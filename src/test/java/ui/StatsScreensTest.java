/*
 * Seeds the database through DBAdaptor, then builds the awards list or the stats table and reads
 * single rows through their list adapters by view id. Each test writes its data before building
 * the activity, so the screen reads that data when setup creates it.
 */
package ui;

import static org.junit.Assert.assertEquals;

import android.app.ListActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.DBAdaptor;

import galnevel.pkg.R;

@RunWith(RobolectricTestRunner.class)
public class StatsScreensTest {

	/**
	 * Passes no view to recycle, so each call builds a new row; the list view is given as its
	 * parent.
	 */
	private static View row(ListActivity screen, int position) {
		ListAdapter rows = screen.getListAdapter();
		return rows.getView(position, null, screen.getListView());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void theAwardsListTheSeededAwardsWithTheirCounts() {
		DBAdaptor dbAdaptor = new DBAdaptor(RuntimeEnvironment.getApplication()).open();
		// Two identical calls move the first award's progress to 2 of its 5, as the bronze row
		// checks below.
		dbAdaptor.handOver(true, true, false);
		dbAdaptor.handOver(true, true, false);
		AwardsActivity awards = Robolectric.buildActivity(AwardsActivity.class).setup().get();

		// four levels of the progressive award, the single award, four counts of the multiple one
		assertEquals(9, awards.getListAdapter().getCount());
		View bronze = row(awards, 0), platinum = row(awards, 3);
		assertEquals("Win 5 hands by calling Yaniv", text(bronze, R.id.tvwShortMessage));
		assertEquals("Win 250 hands by calling Yaniv", text(platinum, R.id.tvwShortMessage));
		ProgressBar progress = bronze.findViewById(R.id.pgbAwardProgress);
		assertEquals(View.VISIBLE, progress.getVisibility());
		assertEquals(5, progress.getMax());
		assertEquals(2, progress.getProgress());
		assertEquals("Win a game without losing a hand", text(row(awards, 4), R.id.tvwShortMessage));
		// The single award's row keeps its bar GONE, not merely invisible, unlike the stepped
		// award's rows.
		assertEquals(View.GONE, row(awards, 4).findViewById(R.id.pgbAwardProgress).getVisibility());
		assertEquals("Discard a run of five cards 10 times", text(row(awards, 7), R.id.tvwShortMessage));
	}

	@Test
	public void theStatsTableShowsEachColumnNowAndAtThePreviousVisit() {
		SqliteTableDisplayActivity first = Robolectric.buildActivity(SqliteTableDisplayActivity.class).setup().get();
		// The first visit shows 20 rows, one per column of the table.
		assertEquals(20, first.getListAdapter().getCount());
		// One hand starts between the visits, so the second screen shows 1 as the current count
		// and 0, what the first visit saw, as the previous one.
		new DBAdaptor(first).open().handStart();

		SqliteTableDisplayActivity second = Robolectric.buildActivity(SqliteTableDisplayActivity.class).setup().get();
		View handsPlayed = row(second, 0);
		// Cell texts are trimmed, so whitespace around a value doesn't affect the compare.
		assertEquals("handsPlayed", text(handsPlayed, R.id.tvwFieldName).trim());
		assertEquals("1", text(handsPlayed, R.id.tvwFieldValue).trim());
		assertEquals("0", text(handsPlayed, R.id.tvwOldFieldValue).trim());
	}
}
