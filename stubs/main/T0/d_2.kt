// Replacement for a minified AndroidX name: an asynchronous Handler.
package T0

import android.os.Handler
import android.os.Looper

object d_2 {
    fun a(looper: Looper): Handler = Handler.createAsync(looper)
}
