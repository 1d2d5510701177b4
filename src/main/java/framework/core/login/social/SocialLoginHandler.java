package framework.core.login.social;

import com.selbero.azimov.services.AccountService;

/**
 * The account of a product that signs in through a social network as well; the handler of the
 * network takes the sign-ins from its source and leaves the others to the account.
 */
public class SocialLoginHandler extends AccountService {
}
