/*
 * Hosts a tabbed screen that swaps fragments inside fl_container and needs a second back press to
 * exit. The home fragment is placed with replace at start. Each tab click hides every fragment the
 * manager holds, then shows the chosen one, or adds it the first time, so each tab keeps its
 * state. The last three tabs have empty handlers.
 */
package com.ly.wifi.somersault.ui

import android.os.Bundle
import android.view.KeyEvent
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.gyf.immersionbar.ImmersionBar
import com.ly.wifi.somersault.R
import com.ly.wifi.somersault.ui.base.BaseJDYActivity
import com.ly.wifi.somersault.ui.main.WifiJDYFragment
import com.ly.wifi.somersault.ui.mine.MineJDYFragment
import com.ly.wifi.somersault.ui.phonecool.JDYPhoneCoolingFragment

class MainActivity : BaseJDYActivity() {

    private var homeFragment: WifiJDYFragment? = null
    private val coolingFragment by lazy { JDYPhoneCoolingFragment() }
    private val mineFragment by lazy { MineJDYFragment() }
    /**
     * Time in milliseconds of the last back press that showed the exit hint; 0 means none yet.
     */
    private var firstTime: Long = 0

    override fun setLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initView(savedInstanceState: Bundle?) {
        if (homeFragment == null) {
            homeFragment = WifiJDYFragment()
        }
        setDefaultFragment()
        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener {
            showFragment(homeFragment!!)
        }
        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener {
            showFragment(coolingFragment)
        }
        findViewById<LinearLayout>(R.id.ll_three).setOnClickListener {
            showFragment(mineFragment)
        }
        findViewById<LinearLayout>(R.id.ll_four).setOnClickListener {

        }
        findViewById<LinearLayout>(R.id.ll_five).setOnClickListener {

        }
        findViewById<LinearLayout>(R.id.ll_six).setOnClickListener {

        }
    }

    override fun initData() {

    }

    private fun setDefaultFragment() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()
        val transaction = supportFragmentManager.beginTransaction()
        // replace clears fl_container first, so home is the only fragment attached before any tab
        // switch.
        transaction.replace(R.id.fl_container, homeFragment!!)
        transaction.commit()
    }

    private fun showFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        // Hiding every managed fragment first leaves only the target visible after commit.
        hideFragment(transaction)
        // isAdded chooses show for an attached fragment, so it is never added twice.
        if (fragment.isAdded) transaction.show(fragment) else transaction.add(R.id.fl_container, fragment)
        transaction.commit()
    }

    private fun hideFragment(transaction: FragmentTransaction) {
        for (fragment in supportFragmentManager.fragments) transaction.hide(fragment)
    }

    private fun updateDefault() {
    }

    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        // a second back press within 2 seconds closes the app
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show();
            firstTime = secondTime;
        } else {
            finish()
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }

}
