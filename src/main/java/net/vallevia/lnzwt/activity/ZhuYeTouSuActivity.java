/*
 * Has no code of its own; HomeTest expects iv_tousu to open it only once U.LOGIN_STATE is 1.
 */
package net.vallevia.lnzwt.activity;

public class ZhuYeTouSuActivity extends TitleActivity {
}
