package app.bazi.helper

object TagIconMapper {
    val tags = arrayListOf("科","权","禄","忌")

    // Maps a si hua tag to its resource id
    fun getResourceId(siHua: String): Int {
        // Unrecognised tags fall back to the last, default resource id.
        return when (siHua){
            tags[0] -> 2131099757
            tags[1] -> 2131099759
            tags[2] -> 2131099758
            tags[3] -> 2131099760
            else -> 2131099730
        }
    }
}
