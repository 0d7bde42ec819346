/*
 * Has no code of its own: TitleActivity gives it a title bar showing its manifest label.
 */
package net.vallevia.lnzwt.activity;

public class BJCXActivity extends TitleActivity {
}
