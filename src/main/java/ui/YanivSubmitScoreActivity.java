/*
 * Drives one score-sharing run as a chain of stages in submitScore, where each later stage is
 * entered from an asynchronous callback. onStart submits the score to Scoreloop, and its submit
 * callback starts the Facebook login. The login listener, or an existing login, leads to loading a
 * ranked score range. That load's response or failure leads to a wall post, and the chain ends in
 * a dialog that finishes the activity. The fields myScoresController, slScoreMessage and
 * loggedInToFB carry state between stages and into the inner listener.
 */
package ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.ui.OnScoreSubmitObserver;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import fb.FacebookConnector;
import fb.SessionEvents;

import java.io.IOException;
import java.util.List;

import util.ScoringForScoreloop;

import galnevel.pkg.CurrentPreferences;
import galnevel.pkg.R;

public class YanivSubmitScoreActivity extends Yaniv implements OnScoreSubmitObserver, RequestControllerObserver {

    /**
     * Created fresh in the high-score stage and read again in the message stage once its load
     * answers.
     */
    ScoresController myScoresController = null;
    /**
     * Starts empty, so a post made without a loaded rank carries no Scoreloop sentence.
     */
    String slScoreMessage = "";
    AlertDialog whatToUploadDialog;
    ProgressDialog progressDialog;
    CurrentPreferences settings;
    RequestController requestController;
    /**
     * Set by the login listener and cleared just before each wall post, so a later login stage in
     * the same activity logs in again.
     */
    boolean loggedInToFB;
    /**
     * Stage numbers for submitScore; several of their cases fall into the next one, and stage 6
     * shows the closing dialog.
     */
    static final int SUBMIT_UPLOAD_TO_SL = 1;
    static final int SUBMIT_LOGIN_TO_FB = 2;
    static final int SUBMIT_GET_HIGHSCORE_FROM_SL = 3;
    static final int SUBMIT_BUILD_SL_MESSAGE_FOR_FB = 4;
    static final int SUBMIT_UPLOAD_TO_FB = 5;
    
    
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
       // Any exception while setting up, including in the layout or connector creation, is passed
       // to the inherited exceptionHandler.
       try{ 
    	   super.onCreate(savedInstanceState);	
    	   setContentView(R.layout.submitscoredummylayout);
    	   scoreloopInit();    	   
    	   facebookConnector = new FacebookConnector("YOUR_FACEBOOK_APP_ID", this, getApplicationContext(), new String[] {"publish_stream"});
    	   
    	   // Loaded here before onStart runs the first stage, which reads it for the mode and
    	   // later for the dialog message.
    	   settings = CurrentPreferences.getCurrentPreferences(getApplicationContext());
       }
       catch (Exception ex)
       {
    	   exceptionHandler(ex);
       }
    }
  
    @Override
    protected void onResume()
    {
    	super.onResume();
	}
    
	@Override
	protected void onStart()
	{		
		super.onStart();
		
		// Each start of the activity begins a new upload chain at stage one.
		submitScore(SUBMIT_UPLOAD_TO_SL);
	}
	
	
	/**
	 * Runs the given stage and, where a case has no break, the stages after it; stages that wait
	 * on Scoreloop or Facebook break and are resumed by the matching callback.
	 */
	private void submitScore(int stage)
	{
		switch (stage)
		{
			case SUBMIT_UPLOAD_TO_SL:
				Double scoreResult = Double.valueOf(ScoringForScoreloop.getScore());
		    	// The mode is the skill level minus one, so skill level 1 submits in mode 0 and
		    	// level 3 in mode 2; the result arrives in onScoreSubmit.
		    	ScoreloopManagerSingleton.get().
		        onGamePlayEnded(scoreResult, settings.getCurrentSkillLevel()-1);
		    	break;
	    	
			case SUBMIT_LOGIN_TO_FB:
				if (!loggedInToFB)
				{
					// A new listener is added on each login attempt; its callbacks re-enter
					// submitScore at the high-score stage or end the chain through a dialog.
					facebookConnector.addAuthListener(new SessionListener(facebookConnector));
		    		facebookConnector.login();
		    		break;
				}
				// else, we're already logged in - fallthrough
				
			case SUBMIT_GET_HIGHSCORE_FROM_SL:
				// Passing this makes requestControllerDidReceiveResponse or
				// requestControllerDidFail the next step of the chain.
				myScoresController = new ScoresController(this);
				
				myScoresController.setSearchList(SearchList.getGlobalScoreSearchList());

				myScoresController.setMode(settings.getCurrentSkillLevel()-1);
				
				// Asks for a range of 20 entries positioned for the current session's user, in the
				// same mode as the submitted score.
				myScoresController.setRangeLength(20);
				myScoresController.loadRangeForUser(Session.getCurrentSession().getUser());
				break;
				
			case SUBMIT_BUILD_SL_MESSAGE_FOR_FB:
				// Reached only after the controller built in the high-score step answers, so
				// myScoresController is set here. An empty range leaves the message out.
				List<Score> retrievedScores = myScoresController.getScores();
				// Only the first entry of the range is used, for both the score text and its rank.
				if (!retrievedScores.isEmpty())
					slScoreMessage = "My best score is " + retrievedScores.get(0).toString() +
							" and I am number " + retrievedScores.get(0).getRank().toString() + " in the world!";				
			case SUBMIT_UPLOAD_TO_FB:
				Bundle parameters = new Bundle();
				parameters.putString("link", "https://market.android.com/details?id=com.example.games.yaniv.lite&feature=search_result");
				parameters.putString("picture","http://www.games.example/images/launcher_yaniv.png" );
				parameters.putString("name", "YanivLite on Android");
				parameters.putString("caption", "Can you beat my score?");
				parameters.putString("description", "I scored " + ScoringForScoreloop.getScore()+
							" in YanivLite on Android. " + slScoreMessage + " Can you beat my score?");
		    	
			    loggedInToFB = false;
			    try {
			    	// An IOException goes to exceptionHandler and control still falls through to
			    	// the closing dialog.
			    	facebookConnector.postMessageOnWall(parameters);
			    } catch (IOException error) {
			    	exceptionHandler(error);
			    }
			// NO BREAK ON PURPOSE: the post ends the chain with the closing dialog
			case 6:
				finishedPostingDialog();
				break;

			default:
				break;
		}
	}
	
	
	
	
	
	@Override
	public void onScoreSubmit(int status, Exception error)
	{
		// The status and error arguments are not inspected; any submit result moves on to the
		// Facebook login stage.
		submitScore(SUBMIT_LOGIN_TO_FB);		
	}
	

	
	/**
	 * With both upload settings off it finishes at once without a dialog; otherwise it picks the
	 * message from the settings, e.g. Facebook on and Scoreloop off shows the Facebook-only text.
	 */
	private void finishedPostingDialog()
	{
		if (!settings.getUploadToFB() && !settings.getUploadToSL())
		{
			finish();
			return;
		}
		
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
    	alertDialog.setTitle(R.string.uploadedScoreTitle);
    	// Called only when a dialog is about to be shown; the silent finish path above skips it.
    	ScoringForScoreloop.addAssafedScore();
    	
		if (settings.getUploadToFB())
		{
			if (settings.getUploadToSL())
				alertDialog.setMessage(getString(R.string.uploadedToFacebookAndScoreloopMessage));
			else
				alertDialog.setMessage(getString(R.string.uploadedToFacebookMessage));
		}
		else
			alertDialog.setMessage(getString(R.string.uploadedToScoreloopMessage));
    	
    	DialogInterface.OnClickListener alertDialogOnClick = new DialogInterface.OnClickListener() {        		 
        	    @Override
				public void onClick(DialogInterface dialog, int which) {
        	    	try{
	        	    	alertDialog.dismiss();	        	    	
	        	    	finish();
        	    	}
        	    	catch (Exception e)
        	    	{
        	    		e.printStackTrace();
        	    	}        	    	        	    	
        	    }
        };
       
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), alertDialogOnClick);
        // With cancelling disabled, only the OK button closes the dialog, so the activity finishes
        // only through that click.
        alertDialog.setCancelable(false);
        alertDialog.show();
	}
	
	
	/**
	 * Must run before the first stage, since Scoreloop reports the submit result only to the
	 * observer set here.
	 */
	private void scoreloopInit()
	{
	      ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(this);
	}



	@Override
	public void requestControllerDidFail(RequestController rc, Exception e) {
		// A failed score load skips the message stage, so the post goes out with slScoreMessage
		// still empty.
		submitScore(SUBMIT_UPLOAD_TO_FB);
	}


	@Override
	public void requestControllerDidReceiveResponse(RequestController rc) {
		// Kept in a field, while the message stage reads scores through myScoresController
		// instead.
		requestController = rc;
		
		submitScore(SUBMIT_BUILD_SL_MESSAGE_FOR_FB);
	}
	
	
	
    /**
     * Inner class, so its callbacks read and write the activity's loggedInToFB and settings and
     * call submitScore directly; logout events are ignored.
     */
    public class SessionListener extends FacebookConnector.SessionListener implements
	SessionEvents.AuthListener, SessionEvents.LogoutListener {
    	
    	public SessionListener(FacebookConnector that) {
    		// FacebookConnector.SessionListener is an inner class of FacebookConnector, so its
    		// constructor needs the given connector as enclosing instance, supplied by the
    		// qualified super call.
    		that.super();
    	}

		@Override
		public void onAuthSucceed() {
			loggedInToFB = true;						
			submitScore(SUBMIT_GET_HIGHSCORE_FROM_SL);		
		}

		@Override
		public void onAuthFail(String error) {
			// Turning Facebook upload off here makes the closing dialog report only the Scoreloop
			// upload, or finish silently if that is off too.
			settings.setUploadToFB(false, true);
	    	
			final AlertDialog alertDialog = new AlertDialog.Builder(YanivSubmitScoreActivity.this).create();
	    	alertDialog.setTitle(R.string.fbLoginError);
	    	ScoringForScoreloop.addAssafedScore();
	    	alertDialog.setMessage(error);
	    	
	    	DialogInterface.OnClickListener alertDialogOnClick = new DialogInterface.OnClickListener() {        		 
	        	    @Override
					public void onClick(DialogInterface dialog, int which) {
	        	    	try{
		        	    	alertDialog.dismiss();
		        	    	// the chain ends with the closing dialog for what was uploaded
		        	    	submitScore(6);
	        	    	}
	        	    	catch (Exception e)
	        	    	{
	        	    		e.printStackTrace();
	        	    	}        	    	        	    	
	        	    }
	        };
	       
	        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), alertDialogOnClick);
	        alertDialog.setCancelable(false);
	        alertDialog.show();
		}

		@Override
		public void onAlreadyAuth() {
			// Treated like a fresh login: the chain continues at the high-score stage.
			loggedInToFB = true;
			submitScore(SUBMIT_GET_HIGHSCORE_FROM_SL);
		}
    
		@Override
		public void onLogoutBegin() {}

		@Override
		public void onLogoutFinish() {}
    }
}
