// Stand-in for the base library: a colour or gradient as hex strings.
package com.appmysite.baselibrary.composeview

data class AMSColorModel(val colors: List<String>)
