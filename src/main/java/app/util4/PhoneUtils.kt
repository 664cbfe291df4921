/*
 * Validates, masks and formats 11-digit phone numbers, and makes an EditText show them as "xxx
 * xxxx xxxx". setPhoneFormat installs filterPhoneInput, which admits only digit-and-space chunks
 * within 13 total chars. It also adds a TextWatcher that regroups the text with formatPhone after
 * each insert or delete and moves the cursor. After every change the watcher strips spaces through
 * matchesPhone and passes the result to the caller's callback.
 */
package app.util4

import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.util.Log
import android.widget.EditText

/**
 * Eleven digits, the first a 1 and the second 2 to 9; spaces must be stripped before matching.
 */
private val PHONE_PATTERN = "^(1[2-9]\\d{9})$".toRegex()

fun isPhoneValid(number: CharSequence): Boolean {
    return matchesPhone(number)
}

fun String.maskPhone(): String {
    // Throws when the string is shorter than 7 characters.
    return replaceRange(3, 7, "****")
}

// 只保留数字，并格式化为 "xxx xxxx xxxx"
fun CharSequence.formatPhone(): String {
    val digits = StringBuilder()
    var i = 0
    while (i < length) {
        val c = this[i]
        if (c.isDigit()) {
            digits.append(c)
        }
        i++
    }

    val formatted = StringBuilder()
    i = 0
    while (i < digits.length) {
        if (i == 3 || i == 7) {
            formatted.append(' ')
        }
        // Digits after the eleventh are dropped, so "1381234567890" yields "138 1234 5678".
        if (i == 11) {
            break
        }
        formatted.append(digits[i])
        i++
    }

    return formatted.toString()
}

private fun matchesPhone(number: CharSequence): Boolean {
    val digits = StringBuilder()
    var i = 0
    while (i < number.length) {
        val c = number[i]
        if (c.isDigit()) {
            digits.append(c)
        }
        i++
    }
    // Non-digits were stripped above, so "138 1234 5678" counts as valid.
    return digits.length == 11 && digits.matches(PHONE_PATTERN)
}

fun EditText.setPhoneFormat(onPhoneMatchChanged: (Boolean) -> Unit) {
    this.setFilters(
        arrayOf<InputFilter>(
            InputFilter { source, start, end, dest, dstart, dend ->
                filterPhoneInput(
                    this@setPhoneFormat,
                    source,
                    start,
                    end,
                    dest,
                    dstart,
                    dend
                )
            },
            InputFilter.AllCaps()
        )
    )
    this.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            Log.d(
                "zzz",
                "onTextChanged --- s:" + s + ". start:" + start + ". before:" + before + ". count:" + count + "."
            )
            if (s == null || s.isEmpty()) {
                return
            }

            // Pure insertion. Each setText below re-enters this method as a whole-text replacement
            // with before and count both nonzero, which matches neither branch, so the
            // reformatting does not loop.
            if (before == 0 && count != 0) {
                // Paste: the cursor goes to the end of the pasted text, shifted by the change in
                // length. For example, pasting "56" at 8 into "138 1234" gives s "138 123456" (10
                // chars) and str "138 1234 56" (11), so the selection is 8+2+11-10=11.
                if (count > 1) {
                    val str = s.formatPhone()
                    if (s.toString() != str) {
                        this@setPhoneFormat.setText(str)
                        this@setPhoneFormat.setSelection(start + count + str.length - s.length)
                    }
                    return
                }

                // A digit typed where a space belongs: "1" at 3 turns "138" into "138 1", and the
                // cursor moves from 4 to 5 to step over the new space.
                if (start == 3 || start == 8) {
                    val inputPos = this@setPhoneFormat.getSelectionStart()
                    val str = s.formatPhone()
                    this@setPhoneFormat.setText(str)
                    this@setPhoneFormat.setSelection(inputPos + count)
                    return
                }

                // A mid-number insert regroups the text but leaves the cursor where the platform
                // put it.
                val inputPos = this@setPhoneFormat.getSelectionStart()
                val str = s.formatPhone()
                if (s.toString() != str) {
                    this@setPhoneFormat.setText(str)
                    this@setPhoneFormat.setSelection(inputPos)
                }
                return
            }

            if (before != 0 && count == 0) {
                if (before > 1) {
                    val inputPos = this@setPhoneFormat.getSelectionStart()
                    val str = s.formatPhone()
                    if (s.toString() != str) {
                        this@setPhoneFormat.setText(str)
                        this@setPhoneFormat.setSelection(inputPos)
                    }
                    return
                }

                // Deleting the digit just after a space: "138 1" loses index 4, s "138 " formats
                // to "138", and the cursor moves from 4 back to 3 to stay in range.
                if (start == 4 || start == 9) {
                    val inputPos = this@setPhoneFormat.getSelectionStart()
                    val str = s.formatPhone()
                    this@setPhoneFormat.setText(str)
                    this@setPhoneFormat.setSelection(inputPos - before)
                } else {
                    // Deleting a space lets formatPhone put it back: "1381234 5678" regroups to
                    // "138 1234 5678".
                    val inputPos = this@setPhoneFormat.getSelectionStart()
                    val str = s.formatPhone()
                    if (s.toString() != str) {
                        this@setPhoneFormat.setText(str)
                        this@setPhoneFormat.setSelection(inputPos)
                    }
                }
            }
        }

        // This runs for every edit, including those caused by the setText calls above, so the
        // callback can fire more than once per keystroke.
        override fun afterTextChanged(s: Editable?) {
            val isValid = if (s != null) isPhoneValid(s) else false
            onPhoneMatchChanged.invoke((isValid))
        }
    })
}

// 只允许数字和空格，且输入后总长度不超过 13
private fun filterPhoneInput(
    phoneEdit: EditText,
    source: CharSequence,
    start: Int,
    end: Int,
    dest: Spanned?,
    dstart: Int,
    dend: Int
): CharSequence? {
    val destLen = dest?.length ?: 0
    // The check uses the whole current length, not the replaced span, so with 12 chars present a
    // 2-char paste is refused even over a selection.
    val lenPassed = source.length + destLen <= 13

    var sourcePassed = true
    for (j in source.indices) {
        val c = source[j]
        if (!c.isDigit() && c != ' ') {
            sourcePassed = false
            break
        }
    }

    Log.d("zzz", "source:$source. sourcePassed:$sourcePassed.")

    // Returning null accepts the chunk unchanged and "" drops all of it, and a lone typed space is
    // always refused.
    return if (source.toString() != " " && sourcePassed && !source.toString()
            .contentEquals("\n") && lenPassed
    ) {
        null
    } else {
        ""
    }
}
