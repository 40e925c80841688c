package com.obvizo.v2.core.users.fragments

import androidx.fragment.app.Fragment

/** The login screen; the transversal player blacklists it. */
class UserLoginFragment : Fragment()
