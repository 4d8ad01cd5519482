/*
 * Holds the integer ids that data binding uses for bindable variable names, numbered 0 through 40
 * in the character order of the names, with uppercase letters before lowercase, so each name has a
 * distinct int. Id 0 is _all, which data binding uses to signal that every property changed.
 */
package xyz.fenvaria.messenger.shared;

public class BR {
  public static final int _all = 0;

  public static final int action = 1;

  public static final int activityviewmodel = 2;

  public static final int blocked = 3;

  public static final int body = 4;

  public static final int clicklistener = 5;

  public static final int country = 6;

  public static final int dateRange = 7;

  public static final int email = 8;

  public static final int hasSmsMessengerFeature = 9;

  public static final int headerIconRes = 10;

  public static final int headerTitleRes = 11;

  public static final int hint = 12;

  public static final int ids = 13;

  public static final int isLast = 14;

  public static final int label = 15;

  public static final int lines = 16;

  public static final int listener = 17;

  public static final int maxLen = 18;

  public static final int model = 19;

  public static final int negativeAction = 20;

  public static final int no = 21;

  public static final int number = 22;

  public static final int phone = 23;

  /**
   * phoneNumber and phonenumber are separate names with separate ids, 24 and 25; a binding refers
   * to exactly one of them by its spelling.
   */
  public static final int phoneNumber = 24;

  public static final int phonenumber = 25;

  public static final int rearranged = 26;

  public static final int removelistener = 27;

  public static final int selected = 28;

  public static final int stmlInfo = 29;

  public static final int subscriptionViewModel = 30;

  /**
   * subscriptionsViewModel (31) and subscriptionsViewmodel (32) likewise differ only in case and
   * are not interchangeable.
   */
  public static final int subscriptionsViewModel = 31;

  public static final int subscriptionsViewmodel = 32;

  public static final int switchId = 33;

  public static final int tag = 34;

  public static final int text = 35;

  public static final int title = 36;

  public static final int title2 = 37;

  public static final int value = 38;

  public static final int viewmodel = 39;

  public static final int yes = 40;
}
