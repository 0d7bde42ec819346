/*
 * Has no code of its own; HomeTest expects its title bar to read 政策法规, and its back button to
 * finish it.
 */
package net.vallevia.lnzwt.activity;

public class ZCFGActivity extends TitleActivity {
}
