/*
 * Shows a user's avatar inside a Box and picks how to fill it from the type of source. A UserInfo
 * or a ContactMemberData is bound straight into an AvatarImageView hosted through AndroidView. Any
 * other source, null included, makes it fetch the UserInfo for uid from the IM center's user info
 * manager, and the view is shown once that arrives. When showLoading is set, a circular mask with
 * a looping Lottie animation is drawn over the avatar.
 */
package com.ixlevel.whochat.compose.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.viewinterop.AndroidView
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.garbetra.base.model.UserInfo
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView
import avatar.AvatarInfo
import app.res2.ColorRes
import app.res2.RawRes

@Composable
fun AvatarImage(
  modifier: Modifier = Modifier,
  uid: String,
  source: Any? = null,
  showLoading: Boolean = false,
  loadingWidth: Dp? = null
) {
  Box(modifier = modifier) {
    when (source) {
      is UserInfo -> {
        // The update lambda rebinds the same view when a new UserInfo arrives on recomposition.
        AndroidView(factory = { context ->
          AvatarImageView(context).apply { setAvatarFromUser(source) }
        }, modifier = modifier, update = { avatarView ->
          avatarView.setAvatarFromUser(source)
        })
      }

      is ContactMemberData -> AndroidView(factory = { context ->
        AvatarImageView(context).apply {
          // The member is bound only when the view is created, since this AndroidView has no
          // update lambda.
          bindContactMember(this, source)
        }
      }, modifier = modifier)

      else -> {
        // No source given: load the user info by uid
        var imageInfo by remember(uid) { mutableStateOf<UserInfo?>(null) }
        // Runs again when uid changes, with the info remembered for the new uid starting empty.
        LaunchedEffect(uid) {
          if (imageInfo != null) return@LaunchedEffect

          val userInfoManager = IMCenter.getInstance().userInfoManager
          // A null result leaves imageInfo null, so the avatar slot stays empty.
          userInfoManager.loadUserInfo(uid)?.run {
            imageInfo = this
          }
        }
        // Nothing is drawn here until the load sets imageInfo, and that assignment triggers
        // recomposition.
        imageInfo?.let {
          AndroidView(factory = { context ->
            AvatarImageView(context).apply { setAvatarFromUser(it) }
          }, modifier = modifier)
        }
      }
    }

    // The mask is drawn after the avatar, so it sits on top of it and fills the Box with the
    // loadingMask color in a circle.
    if (showLoading) {
      Box(
        modifier = modifier
          .fillMaxSize()
          .background(
            colorResource(ColorRes.loadingMask), CircleShape
          )
      ) {
        val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(RawRes.loading))
        LottieAnimation(
          composition,
          modifier = Modifier
            .run {
              // Passing 24.dp gives the animation a fixed 24dp width, and null falls back to half
              // the mask's width.
              loadingWidth?.run {
                width(loadingWidth)
              } ?: fillMaxWidth(0.5f)
            }
            .align(Alignment.Center),
          iterations = LottieConstants.IterateForever
        )
      }
    }
  }
}

/**
 * The view loads the avatar from the member's name, bucketName, fileName and phone.
 */
private fun bindContactMember(
  view: AvatarImageView, data: ContactMemberData
) {
  view.loadAvatar(
    AvatarInfo(data.name, data.bucketName, data.fileName, data.phone)
  )
}
