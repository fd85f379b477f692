/*
 * Runs the application's screens and routes every user command. The constructor loads
 * UserSettings, reloads PulseHistory to the configured size, creates the commands and the
 * settings, about and help forms, and creates GameCore. startApp then stores and reads back the
 * device id, builds the register form, and shows either GameCore or that form depending on the
 * license check. showWarningAlert and showTimeAlert keep a pulse or a time in fields and return a
 * reused alert. commandAction reads those fields when a save command arrives, stores the value in
 * PulseHistory, and nearly every path ends by resetting GameCore and showing it again.
 */
package com.zaldedor;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import unnamed.GameCore;
import unnamed.PulseHistory;
import unnamed.RecordStorage;
import unnamed.UserSettings;

public class MojMidlet extends MIDlet implements CommandListener {

	//	 commands
	public Command backCommand;
	public Command okCommand;
	public Command saveRestCommand;
	public Command saveTrainingCommand;
	public Command saveTimeCommand;
	public Command saveWalkingCommand;
	public Command cancelCommand;
	public Command sendCommand;
	public Command registerCommand;

	// alerts
	public Alert warningAlert;
	public Alert timeAlert;

	// midlet fields
	public Display display;
	public GameCore gameCore;
	public Form settingsForm;
	public Form registerForm;
	public Form aboutForm;
	public Form helpForm;
	/**
	 * Each form builder reassigns this field, so it holds only the last text field created;
	 * commandAction reads form items by index instead.
	 */
	public TextField inputField;
	/**
	 * Like inputField, it holds only the last group built, so commandAction reads the settings
	 * groups back by form index.
	 */
	public ChoiceGroup choiceGroup;
	public PulseHistory pulseHistory = new PulseHistory();
	public UserSettings userSettings = new UserSettings();
	/**
	 * Walking time passed to showTimeAlert, kept until saveTimeCommand stores it in the history.
	 */
	public long timeValue;
	/**
	 * Pulse passed to showWarningAlert; commandAction checks it and saves it when a save command
	 * is chosen on that alert.
	 */
	public int pulse;
	/**
	 * Set in startApp from RecordStorage and shown on the register form.
	 */
	public String activationCode;
	/**
	 * Created in startApp; commandAction uses it again for isValid and usesLeft after a key is
	 * entered.
	 */
	public RecordStorage license;

	/**
	 * Constructor
	 */
	public MojMidlet() {
		// Settings must load first, because the history reload is limited to
		// userSettings.historySize.
		userSettings.load();
		pulseHistory.reload(userSettings.historySize);
		backCommand = new Command("Back",Command.BACK, 1); // back to main menu
		okCommand = new Command("OK", Command.OK, 1); // ok in settings menu
		saveRestCommand = new Command("Save as rest pulse", Command.OK, 3);
		saveTrainingCommand = new Command("Save as training pulse",Command.OK, 3);
		saveTimeCommand = new Command("Save time", Command.ITEM, 1);
		saveWalkingCommand= new Command("Save as walking pulse", Command.OK, 3);
		cancelCommand = new Command("Cancel", Command.BACK, 1);
		sendCommand = new Command("Send", Command.ITEM, 1);

		display = Display.getDisplay(this);
		// The settings, about and help forms can be built here, but the register form waits for
		// startApp because it shows activationCode and license.usesLeft, which are not set yet.
		settingsForm = buildSettingsForm();
		aboutForm = buildAboutForm();
		helpForm = buildHelpForm();
		// GameCore receives this MIDlet and is the screen that almost every command path returns
		// to.
		gameCore = new GameCore(this);

	}

	/**
	 * This method will save the id and read back the activation code
	 */
	public void startApp() {
		
		license = new RecordStorage();
		license.savePuid();
		activationCode = RecordStorage.readPuid();
		
		// Built only after license and activationCode are assigned, since the form text reads
		// both.
		registerForm = buildRegisterForm();
		// A valid license goes straight to GameCore; otherwise the register form lets the user
		// enter a key or continue while tries remain.
		if ( license.isValid() ) {
			display.setCurrent(gameCore);
		}
		else {
			display.setCurrent(registerForm);
		}
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}
	
	/**
	 * Keeps pulse for commandAction and returns one shared alert, created on the first call and
	 * only retitled and reworded later, so its type is fixed by the first call.
	 */
	public final Alert showWarningAlert(String title,String message,AlertType type, int pulse) {
		this.pulse = pulse;
		if (warningAlert == null) {
			warningAlert = new Alert(title);
			warningAlert.setType(type);
			// A FOREVER timeout keeps the alert up until the user picks one of its commands.
			warningAlert.setTimeout(Alert.FOREVER);
			warningAlert.setString(message);
		} else {
			warningAlert.setTitle(title);
			warningAlert.setString(message);
		}
		// The commands are added on every call, but MIDP ignores a command that is already on the
		// screen, so the alert never ends up with duplicates.
		warningAlert.addCommand(cancelCommand);
		warningAlert.addCommand(saveRestCommand);
		warningAlert.addCommand(saveTrainingCommand);
		warningAlert.addCommand(saveWalkingCommand);
		warningAlert.setCommandListener(this);
		return warningAlert;
	}
	
	/**
	 * Uses the same reuse pattern as showWarningAlert, but stores a time for saveTimeCommand and
	 * offers only Cancel and Save time.
	 */
	public final Alert showTimeAlert(String title,String message,AlertType type, long time) {
		this.timeValue = time;
		if (timeAlert == null) {
			timeAlert = new Alert(title);
			timeAlert.setType(type);
			timeAlert.setTimeout(Alert.FOREVER);
			timeAlert.setString(message);
		} else {
			timeAlert.setTitle(title);
			timeAlert.setString(message);
		}
		timeAlert.addCommand(cancelCommand);
		timeAlert.addCommand(saveTimeCommand);
		timeAlert.setCommandListener(this);
		return timeAlert;
	}

	/**
	 * This method will build the register screen.
	 */
	public final Form buildRegisterForm() {
		// Built once; later calls return the existing form, so the code and tries-left text stay
		// as they were when first built.
		if (registerForm == null) {
			registerForm = new Form("Register");
			registerForm.append("Activation Code\n" + activationCode);
			// The key entry field lands at item index 1, after the activation code string at index
			// 0, and commandAction reads it from that index.
			inputField = new TextField(null, null, 16, TextField.NUMERIC);
			registerForm.append(inputField);
			registerForm.append(license.usesLeft + " tries left\n");		
			registerForm.append("Purchase PulseKit at\nhttp://pulsekit.example" + "\n" +
			"and grab the benefits today");
			registerCommand = new Command("Register", Command.ITEM, 1);
			registerForm.addCommand(registerCommand);
			registerForm.setCommandListener(this);
		}
		return registerForm;
	}

	/**
	 * This method will build the help screen.
	 */
	public final Form buildHelpForm() {
		if (helpForm == null) {
			helpForm = new Form("Help");
		}
		StringItem header = new StringItem("Help", "Quick Guide" + 
				"\n1. Set your personal info in the Settings Menu." + 
				"\n2. Measure and Save Rest Pulse from the Measure Pulse Menu." +
				"\n3. Measure and Save Rest Training from the Measure Pulse Menu." +
				"\n4. With Rest and Training Pulse saved you can check:" + 
				"\n* Heart Rate Reserve." +
				"\n* Calculated Maximum Heart Rate" +
				"\n* Personal Training Zones.\n5. To check your fitness level take the Rockport Walking Test from the Rockport Menu, " +
				"save walking time\nthen measure pulse and " + 
				"save it as walking pulse.\n6. To see PulseKit instructor 20 week personal program go to Trainer Menu.\n" +
				"For detailed instructions please visit\n" + 
				"http://pulsekit.example");
		helpForm.append(header);
		helpForm.addCommand(backCommand);
		helpForm.setCommandListener(this);
		return helpForm;
	}

	/**
	 * This method will build the about screen.
	 */
	public final Form buildAboutForm() {
		if (aboutForm == null) {
			aboutForm = new Form("About");
		}
		// Item 0 holds the editable message text, up to 160 characters, and item 1 holds the phone
		// number; the send branch of commandAction reads both by index.
		inputField = new TextField("PulseKit, pulse meter, health & fitness instructor for mobile phones\n" +
				"If you like the software you can recommend us by sending sms",
				"I found an amazing software, which  you should really check out!\nGo to http://pulsekit.example",
				160, TextField.ANY);
		aboutForm.append(inputField);
		inputField = new TextField("phone number", "", 20, TextField.PHONENUMBER);
		aboutForm.append(inputField);
		aboutForm.addCommand(backCommand);
		aboutForm.addCommand(sendCommand);
		aboutForm.setCommandListener(this);
		return aboutForm;
	}

	/**
	 * This method will build the settings screen.
	 */
	public final Form buildSettingsForm() {
		if (settingsForm == null) {
			settingsForm = new Form("Settings");
		}
		// Items 0 to 5 are year, weight, beats to count, gender, distance unit and weight unit, in
		// that order; commandAction reads them back by these indices, so a change to the order
		// must be made in both places.
		inputField = new TextField("year of birth", String.valueOf(userSettings.year), 4, TextField.NUMERIC);
		settingsForm.append(inputField);
		inputField = new TextField("weight", String.valueOf(userSettings.weight), 3, TextField.NUMERIC);
		settingsForm.append(inputField);
		inputField = new TextField("beats to Count", String.valueOf(userSettings.beatsToCount), 3, TextField.NUMERIC);
		settingsForm.append(inputField);
		choiceGroup = new ChoiceGroup("gender", Choice.EXCLUSIVE);
		choiceGroup.append("male", null);
		choiceGroup.append("female", null);
		// The stored indices select options in append order, so 0 selects the first entry (male,
		// kilometers, kilograms).
		choiceGroup.setSelectedIndex(userSettings.genderIndex, true);
		settingsForm.append(choiceGroup);

		choiceGroup = new ChoiceGroup("distance in", Choice.EXCLUSIVE);
		choiceGroup.append("kilometers", null);
		choiceGroup.append("miles", null);
		choiceGroup.setSelectedIndex(userSettings.distanceUnit, true);
		settingsForm.append(choiceGroup);

		choiceGroup = new ChoiceGroup("weight in", Choice.EXCLUSIVE);
		choiceGroup.append("kilograms", null);
		choiceGroup.append("pounds", null);
		choiceGroup.setSelectedIndex(userSettings.weightUnit, true);
		settingsForm.append(choiceGroup);
		settingsForm.addCommand(cancelCommand);
		settingsForm.addCommand(okCommand);
		settingsForm.setCommandListener(this);
		return settingsForm;
	}

	/**
	 * Reads a number field of the settings form; an empty or unreadable entry keeps the current
	 * value and puts it back in the field.
	 */
	private static int readNumber(TextField field, int current) {
		try {
			return Integer.parseInt(field.getString());
		} catch (NumberFormatException e) {
			field.setString(String.valueOf(current));
			return current;
		}
	}

	/**
	 * This method will handle the user commands
	 */
	public void commandAction(Command c, Displayable d) {
		// settings
		if (d == settingsForm) {
			// OK copies all six items into userSettings and persists them, then resets GameCore
			// and shows it again; Cancel is handled by the shared check at the end of this method.
			if (c == okCommand) {
				TextField field = (TextField) settingsForm.get(0);
				userSettings.year = readNumber(field, userSettings.year);
				field = (TextField) settingsForm.get(1);
				userSettings.weight = readNumber(field, userSettings.weight);
				field = (TextField) settingsForm.get(2);
				userSettings.beatsToCount = readNumber(field, userSettings.beatsToCount);
				ChoiceGroup cg = (ChoiceGroup) settingsForm.get(3);
				userSettings.genderIndex = cg.getSelectedIndex();
				cg = (ChoiceGroup) settingsForm.get(4);
				userSettings.distanceUnit = cg.getSelectedIndex();
				cg = (ChoiceGroup) settingsForm.get(5);
				userSettings.weightUnit = cg.getSelectedIndex();
				
				userSettings.save();
				gameCore.resetGame();
				gameCore.setFullScreenMode(true);
				display.setCurrent(gameCore);
			}
		} else if (d == aboutForm) {
			if ( c == sendCommand ) {
				// The send runs on its own thread, so a permission prompt or a slow network does not
				// hold up the command callback.
				new Thread() {
					public void run() {
						MessageConnection conn = null;
						try {
							conn = (MessageConnection) Connector.open("sms://:50001");
							if (conn != null) {
								TextMessage out = (TextMessage)conn.newMessage(MessageConnection.TEXT_MESSAGE);
								out.setPayloadText(((TextField)aboutForm.get(0)).getString());
								out.setAddress("sms://" + ((TextField)aboutForm.get(1)).getString());
								conn.send(out);
							}
						} catch (IOException e) {
							e.printStackTrace();
							display.setCurrent(new Alert("SMS", "Not sent: " + e.getMessage(), null, AlertType.ERROR), aboutForm);
						} finally {
							if (conn != null) {
								try {
									conn.close();
								} catch (IOException e) {
								}
							}
						}
					}
				}.start();
			}
			
		} else if (d == warningAlert) {
			// A rest pulse is stored only when it lies between 40 and 100 bpm inclusive: 101 gives
			// the tachycardia alert and 39 the bradycardia alert, and both discard the value.
			// Training and walking pulses below are saved with no range check.
			if (c == saveRestCommand) {
				if( pulse > 100) {
					Alert msg = new Alert("WARNING !!!", "TACHYCARDIA DETECTED AT " +
							pulse + " BPM \n" + "NOTHING SAVED!!!",null,AlertType.WARNING);
					gameCore.resetGame();
					gameCore.setFullScreenMode(true);
					// The warning alert is shown first, and GameCore follows once the alert is
					// dismissed.
					display.setCurrent(msg,gameCore);
				} else if (pulse < 40) {
					Alert msg = new Alert("WARNING !!!", "BRADYCARDIA DETECTED AT " +
							pulse + " BPM \n" + "NOTHING SAVED!!!",null,AlertType.WARNING);
					gameCore.resetGame();
					gameCore.setFullScreenMode(true);
					display.setCurrent(msg,gameCore);
				} else {
					// Saving trims the rest-pulse history to historySize and reloads all of the
					// history arrays before the game screen returns.
					pulseHistory.saveRestPulse(pulse, userSettings.historySize);
					gameCore.resetGame();
					gameCore.setFullScreenMode(true);
					display.setCurrent(gameCore);
				}
			} else if (c == saveTrainingCommand) {
				pulseHistory.saveTrainingPulse(pulse, userSettings.historySize);
				gameCore.resetGame();
				gameCore.setFullScreenMode(true);
				display.setCurrent(gameCore);
			} else if (c == saveWalkingCommand) {
				pulseHistory.saveWalkingPulse(pulse, userSettings.historySize);
				gameCore.resetGame();
				gameCore.setFullScreenMode(true);
				display.setCurrent(gameCore);
			}
		} else if (d == timeAlert) {
			if (c == saveTimeCommand) {
				// timeValue is the value last passed to showTimeAlert, which set up this alert.
				pulseHistory.saveWalkingTime(timeValue, userSettings.historySize);
				gameCore.resetGame();
				gameCore.setFullScreenMode(true);
				display.setCurrent(gameCore);
			}
		}
		else if (d == registerForm) {
			if ( c == registerCommand ) {
				// Item 1 is the key field. An empty entry skips saveKey but still runs the license
				// check below.
				if (!((TextField)registerForm.get(1)).getString().equals("")) {
					RecordStorage.saveKey(((TextField)registerForm.get(1)).getString());
				}
				
				// Valid shows a thank-you alert followed by GameCore; invalid with tries left
				// continues to GameCore; with no tries left, destroyApp runs before
				// notifyDestroyed ends the MIDlet.
				if ( license.isValid() ) {
					Alert alert = new Alert("PULSEKIT TEAM","Thank you for purchasing this product. Enjoy it",null, AlertType.WARNING);
					display.setCurrent(alert, gameCore);
				}
				else if ( license.usesLeft > 0 ) {
					gameCore.resetGame();
					gameCore.setFullScreenMode(true);
					display.setCurrent(gameCore);
				}
				else {
					destroyApp(true);
                    notifyDestroyed();
				}
			}
		}
		
		// Runs after the branches above whatever the screen, so Back on help or about and Cancel
		// on settings or either alert all return to a reset GameCore.
		if (c == backCommand || c == cancelCommand) {
			gameCore.resetGame();
			gameCore.setFullScreenMode(true);
			display.setCurrent(gameCore);
		}
	}
}
