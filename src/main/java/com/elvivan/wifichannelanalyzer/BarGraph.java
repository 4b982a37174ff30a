package com.elvivan.wifichannelanalyzer;

import android.widget.TextView;

import java.util.List;

/**
 * This class represents Wi-Fi environment around smartphone as bar graph. Depending on a list of scanned Wi-Fi routers,
 * it shows how much routers are on certain channels. BarGraph object operates Bar objects.
 */
class BarGraph {
	
	private List<TextView> routerCountTextViews = null;
	private List<TextView> channelButtons = null;
	/**
	 * All three lists must be set before updateGraph. They need at least 13 elements on the 2.4
	 * GHz screen and 27 on the 5 GHz one, and are indexed by position, not channel number.
	 */
	private List<Bar> bars = null;
	private final List<Router> routers;
	/**
	 * Channel id of the connected router, or 0 when there is none. The value 0 matches no bar,
	 * since 2.4 GHz bars compare against channelId - 1 and 5 GHz bars against i + 14.
	 */
	private int channelId = 0;
	private boolean is24 = true;

	/**
	 * Constructor of the BarGraph class.
	 * @param routers List of all scanned Wi-Fi routers.
	 * @param is24 indicates, if Bar operates 2.4 GHz or 5 GHz channels.
     */
	public BarGraph(List<Router> routers, boolean is24) {
		this.is24 = is24;
		this.routers = routers;
	}

	/**
	 * This method sets the List of all Bar objects on certain screen.
     * @param bars all Bar objects on certain screen.
     */
	public void setBars(List<Bar> bars) {
		this.bars = bars;
	}

	/**
	 * This method sets the List of all channel button TextView objects on certain screen.
	 * @param channelButtons all TextView objects on certain screen.
     */
	public void setChannelButtons(List<TextView> channelButtons) {
		this.channelButtons = channelButtons;
	}

	/**
	 * This method sets the List of all router count TextView objects on certain screen.
	 * @param routerCountTextViews all TextView objects on certain screen.
     */
	public void setRouterCountTextViews(List<TextView> routerCountTextViews) {
		this.routerCountTextViews = routerCountTextViews;
	}
	
	/**
	 * Updates graph by processing channels.
     */
	public void updateGraph()  {
		processChannels();
	}

	/**
	 * This method calls all encapsulated methods in order to process channels in right way.
     */
	private void processChannels() {
		int[] channelArray = getChannelArray();
		// Must run before the three updates below, which all read channelId to pick out the
		// connected channel.
		updateChannelId();
		updateBars(channelArray);
		updateButtons(channelArray);
		updateTextViews(channelArray);
	}
	
	/**
	 * This method determines the ID of the channel to which the smartphone is connected.
     */
	private void updateChannelId() {
		boolean isConnected = false;
		for (int i=0; i<routers.size(); i++) {
			// The first connected router in list order decides the channel.
			if (routers.get(i).isConnection()) {
				isConnected = true;
				channelId = routers.get(i).getChannelId();
				break;
			}
		}
		if (!isConnected) channelId = 0;
	}
	
	/**
	 * This method creates an array of counters to count routers on a certain channels.
     */
	private int[] getChannelArray() {
		// One counter per channel id 1 to 40. Ids 1-13 (2.4 GHz) land in slots 0-12 and ids 14-40
		// (5 GHz) in slots 13-39. An id outside 1-40 throws ArrayIndexOutOfBoundsException.
		int[] channelArray = new int[40];
		for (int i = 0; i < routers.size(); i++) {
			// Inactive routers are not counted, though a connected one can still set channelId.
			if (routers.get(i).isActive()) {
				channelArray[routers.get(i).getChannelId() - 1]++;
			}
		}
		return channelArray;
	}
	
	/**
	 * This method updates all Bar objects that operate in frequency range that is chosen on screen.
	 * @param channelArray is an array of counters to count routers on a certain channels.
     */
	private void updateBars(int[] channelArray) {
		if (is24) { // If 2.4 GHz screen is activated, update the Bars that represent channels from 2.4 GHz.
			for (int i=0; i<13; i++) {
				// A background is replaced only when it differs from the wanted one, so unchanged
				// bars are not reset on every update. It is cleared to 0 before the new drawable
				// is applied.
				if ((bars.get(i).getBackgroundId() != R.drawable.bar) && (i != channelId - 1)) {
					bars.get(i).setBarBackground(0);
					bars.get(i).setBarBackground(R.drawable.bar);
				} else if ((bars.get(i).getBackgroundId() != R.drawable.connection_bar) && (i == channelId - 1) && (channelId < 14)) {
					bars.get(i).setBarBackground(0);
					bars.get(i).setBarBackground(R.drawable.connection_bar);
				}
				bars.get(i).updateRouterCount(channelArray[i]);
			}
		} else { // Else if 5 GHz screen is activated, update the Bars that represent channels from 5 GHz.
			// 5 GHz bar i shows channel id i + 14, whose counter is in slot i + 13. For example,
			// bar 0 is id 14 in slot 13.
			for (int i=0; i<27; i++) {
				if ((bars.get(i).getBackgroundId() != R.drawable.bar) && (i+14 != channelId)) {
					bars.get(i).setBarBackground(0);
					bars.get(i).setBarBackground(R.drawable.bar);
				} else if ((bars.get(i).getBackgroundId() != R.drawable.connection_bar) && (i+14 == channelId) && (channelId > 13)) {
					bars.get(i).setBarBackground(0);
					bars.get(i).setBarBackground(R.drawable.connection_bar);
				}
				bars.get(i).updateRouterCount(channelArray[i+13]);
			}
		}
	}
	
	/**
	 * This method updates the text color of all TextView buttons that show channel ID of the Bar objects.
	 * @param channelArray is an array of counters to count routers on a certain channels.
     */
	private void updateButtons(int[] channelArray) {
		if (is24) { // Update the text color of TextView objects that correspond to 2.4 GHz channels.
			for (int i=0; i<13; i++) {
				// Checked in this order: an occupied channel other than the connected one, then
				// the connected one, then an empty one other than the connected one. A color is set
				// only when it differs from the current one.
				if ((channelButtons.get(i).getCurrentTextColor() != Colors.OCCUPIED_CHANNEL_COLOR) && (i != channelId-1) && (channelArray[i] > 0)) {
					channelButtons.get(i).setTextColor(Colors.OCCUPIED_CHANNEL_COLOR);
				} else if ((channelButtons.get(i).getCurrentTextColor() != Colors.CONNECTION_COLOR) && (i == channelId-1) && (channelId < 14)) {
					channelButtons.get(i).setTextColor(Colors.CONNECTION_COLOR);
				} else if ((channelButtons.get(i).getCurrentTextColor() != Colors.EMPTY_CHANNEL_COLOR) && (i != channelId-1) && (channelArray[i] == 0)) {
					channelButtons.get(i).setTextColor(Colors.EMPTY_CHANNEL_COLOR);
				}
			}
		} else { // Update the text color of TextView objects that correspond to 5 GHz channels.
			for (int i=0; i<27; i++) {
				if ((channelButtons.get(i).getCurrentTextColor() != Colors.OCCUPIED_CHANNEL_COLOR) && (i+14 != channelId) && (channelArray[i+13] > 0)) {
					channelButtons.get(i).setTextColor(Colors.OCCUPIED_CHANNEL_COLOR);
				} else if ((channelButtons.get(i).getCurrentTextColor() != Colors.CONNECTION_COLOR) && (i+14 == channelId) && (channelId > 13)) {
					channelButtons.get(i).setTextColor(Colors.CONNECTION_COLOR);
				} else if ((channelButtons.get(i).getCurrentTextColor() != Colors.EMPTY_CHANNEL_COLOR) && (i+14 != channelId) && (channelArray[i+13] == 0)) {
					channelButtons.get(i).setTextColor(Colors.EMPTY_CHANNEL_COLOR);
				}
			}
		}
	}
	
	/**
	 * This method updates all TextViews that show how much Wi-Fi routers are on certain channel.
	 * @param channelArray is an array of counters to count routers on a certain channels.
     */
	private void updateTextViews(int[] channelArray) {
		if (is24) { // Update TextViews of 2.4 GHz channels.
			for (int i=0; i<13; i++) {
			    // The count text is rewritten on every update. Its color follows the same rules as
			    // the channel buttons.
			    routerCountTextViews.get(i).setText(((Integer)channelArray[i]).toString());
				if ((routerCountTextViews.get(i).getCurrentTextColor() != Colors.OCCUPIED_CHANNEL_COLOR) && (i != channelId-1) && (channelArray[i] > 0)) {
				    routerCountTextViews.get(i).setTextColor(Colors.OCCUPIED_CHANNEL_COLOR);
				} else if ((routerCountTextViews.get(i).getCurrentTextColor() != Colors.CONNECTION_COLOR) && (i == channelId-1) && (channelId < 14)) {
				    routerCountTextViews.get(i).setTextColor(Colors.CONNECTION_COLOR);
				} else if ((routerCountTextViews.get(i).getCurrentTextColor() != Colors.EMPTY_CHANNEL_COLOR) && (i != channelId-1) && (channelArray[i] == 0)) {
                    routerCountTextViews.get(i).setTextColor(Colors.EMPTY_CHANNEL_COLOR);
				}
			}
		} else { // Update TextViews of 5 GHz channels.
			for (int i=0; i<27; i++) {
                routerCountTextViews.get(i).setText(((Integer)channelArray[i + 13]).toString());
				if ((routerCountTextViews.get(i).getCurrentTextColor() != Colors.OCCUPIED_CHANNEL_COLOR) && (i+14 != channelId) && (channelArray[i+13] > 0)) {
				    routerCountTextViews.get(i).setTextColor(Colors.OCCUPIED_CHANNEL_COLOR);
				} else if ((routerCountTextViews.get(i).getCurrentTextColor() != Colors.CONNECTION_COLOR) && (i+14 == channelId) && (channelId > 13)) {
				    routerCountTextViews.get(i).setTextColor(Colors.CONNECTION_COLOR);
				} else if ((routerCountTextViews.get(i).getCurrentTextColor() != Colors.EMPTY_CHANNEL_COLOR) && (i+14 != channelId) && (channelArray[i+13] == 0)) {
                    routerCountTextViews.get(i).setTextColor(Colors.EMPTY_CHANNEL_COLOR);
				}
			}
		}
	}

}
