package glide

import com.bumptech.glide.RequestBuilder

/**
 * The app's name for Glide's request builder.
 */
typealias GlideRequest<TranscodeType> = RequestBuilder<TranscodeType>
