/*
 * Formats a frequency given in Hz as a kHz string: below 1000 it shows two decimals, so 500 gives
 * "0.50"; otherwise integer division drops the fraction, so 15999 gives "15".
 */
package com.lordavia.dogwhistle.utils;

import java.text.DecimalFormat;

public class FrequencyFormat {
  static DecimalFormat formatter = new DecimalFormat();

  public static String formatKhz(int rawhz) {
    if (rawhz < 1000) {
      formatter.applyPattern("0.00");
      return formatter.format((double)rawhz / 1000);
    } else {
      return "" + rawhz / 1000;
    }
  }
}
