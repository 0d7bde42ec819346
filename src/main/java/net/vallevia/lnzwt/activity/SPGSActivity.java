package net.vallevia.lnzwt.activity;

public class SPGSActivity extends TitleActivity {
}
