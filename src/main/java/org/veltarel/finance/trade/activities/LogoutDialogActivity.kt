/*
 * Shows an alert that the account was logged in on another device, with the message taken from the
 * launching intent's desc extra or a default text. If status is 1007, it offers a single button
 * that only closes. Otherwise, one button returns to MainActivity and the other opens a routed
 * password-reset page for a result. Both two-button handlers post FlagHolder(false) on the default
 * EventBus.
 */
package org.veltarel.finance.trade.activities

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.veltarel.common.ui.nav.ActivityNavigator
import de.greenrobot.event.EventBus
import org.ellalix.router.Router
import org.veltarel.finance.MainActivity
import org.veltarel.finance.R
import org.veltarel.finance.common.AbstractActivity
import org.veltarel.finance.trade.event.FlagHolder

class LogoutDialogActivity : AbstractActivity() {

    /**
     * Passed with the password-reset launch; onActivityResult never checks it, so any returning
     * result leads back to MainActivity.
     */
    private val requestCode = 10001

    private var titleView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_alert)
        setSwipeBackEnable(false)

        var content = "您的账号在其他设备登录"
        // status stays 0 unless a non-empty desc extra is present, so a status sent without desc
        // is ignored.
        var status = 0
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("desc"))) {
            content = intent.getStringExtra("desc")
            status = intent.getIntExtra("status", 0)
        }

        titleView = findViewById<View>(R.id.public_dl_tv_title) as TextView
        findViewById<View>(R.id.dl_view_line).visibility = View.VISIBLE
        findViewById<Button>(R.id.dl_btn_bottom_ok).visibility = View.VISIBLE
        findViewById<Button>(R.id.dl_btn_bottom_cancel).visibility = View.VISIBLE

        titleView!!.text = "提示"

        val contentTV = findViewById<TextView>(R.id.dl_tv_content)
        contentTV.text = content
        findViewById<Button>(R.id.dl_btn_bottom_ok).text = "修改密码"
        findViewById<Button>(R.id.dl_btn_bottom_cancel).text = "确定"
        findViewById<Button>(R.id.dl_btn_bottom_cancel).setOnClickListener {
            // 退回到首页
            ActivityNavigator.open(this@LogoutDialogActivity, MainActivity::class.java)
            finish()
            EventBus.getDefault().post(FlagHolder(false))
        }

        // With status 1007 the cancel row is hidden and the ok button only finishes, without
        // opening MainActivity or posting FlagHolder.
        if (status == 1007) {
            findViewById<RelativeLayout>(R.id.dl_rl_bottom_cancel).visibility = View.GONE
            findViewById<Button>(R.id.dl_btn_bottom_ok).text = "我知道了"
            findViewById<Button>(R.id.dl_btn_bottom_ok).setOnClickListener { finish() }
        } else {
            findViewById<Button>(R.id.dl_btn_bottom_ok).setOnClickListener {
                val b = Bundle()
                b.putString("url", "https://account.finance.example/resetPass.jsp")
                b.putString("title", "找回密码")

                // 通过路由取得目标页面的类
                val cla = Router.getInstance().getRoute(100663297)
                val intent: Intent = Intent(this@LogoutDialogActivity,
                        cla as Class<*>)
                intent.putExtras(b)
                startActivityForResult(intent, requestCode)

                EventBus.getDefault().post(FlagHolder(false))
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs for every request and result code, including a cancelled reset page.
        ActivityNavigator.open(this@LogoutDialogActivity, MainActivity::class.java)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Back on key down opens MainActivity and finishes; false is returned for every key, including
     * back.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            ActivityNavigator.open(this@LogoutDialogActivity, MainActivity::class.java)
            finish()
        }
        return false
    }
}
