package com.obvizo.v2.core.users.fragments

import androidx.fragment.app.Fragment

/** The login screen; so far only the type the transversal player blacklists. */
class UserLoginFragment : Fragment()
