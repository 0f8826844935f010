/*
 * Supplies the Portuguese text for the program as one array of 168 strings, indexed by position so
 * that the same index means the same message in every language class shown. getStrings creates a
 * fresh array on each call, so a caller may modify the returned array without affecting later
 * calls. Adding, removing or reordering an entry would shift every later index and break the match
 * with the other language tables. Entries 7, 9 and 23 are null and entry 2 is the empty string,
 * and each still holds its slot.
 */
package unnamed;

/**
 * Translatable strings.
 */
public final class StringsPt extends Strings {

	/**
	 * Returns the strings in this class's language.
	 * 
	 * @return the strings in this class's language
	 */
	protected final String[] getStrings() {
		return new String[] {
		/*  0 */
		"Limpar",
		/*  1 */
		"OK",
		/*  2 */
		"",
		/*  3 */
		"limpar",
		/*  4 */
		"OK",
		/*  5 */
		"OK",
		/*  6 */
		"Limpar",
		/*  7 */
		null,
		/*  8 */
		"limpar",
		/*  9 */
		null,
		/* 10 */
		"opções",
		/* 11 */
		"Dezembro",
		/* 12 */
		"Novembro",
		/* 13 */
		"Outubro",
		/* 14 */
		"Setembro",
		/* 15 */
		"Agosto",
		/* 16 */
		"Julho",
		/* 17 */
		"Junho",
		/* 18 */
		"Maio",
		/* 19 */
		"Abril",
		/* 20 */
		"Março",
		/* 21 */
		"Fevereiro",
		/* 22 */
		"Janeiro",
		/* 23 */
		null,
		/* 24 */
		"Para {0} pessoas",
		/* 25 */
		"Para: Você",
		/* 26 */
		"Para: {0}",
		/* 27 */
		"Entrar",
		/* 28 */
		"prévia",
		/* 29 */
		"mural",
		/* 30 */
		"Buscar",
		/* 31 */
		"(idade 1)",
		/* 32 */
		"\u00a0(idade {0})",
		/* 33 */
		"{0} de {1}",
		/* 34 */
		"{0} às {1}",
		/* 35 */
		"{0}:{1}",
		/* 36 */
		"Endereço e-mail",
		/* 37 */
		"RE:",
		/* 38 */
		"RE: <sem assunto>",
		/* 39 */
		"RE: {0}",
		/* 40 */
		"Acesso negado.",
		/* 41 */
		"Problemas de conexão.",
		/* 42 */
		"Problemas de conexão.",
		/* 43 */
		"Mensagem vazia",
		/* 44 */
		"Problemas de conexão.",
		/* 45 */
		"A sua sessão expirou. Favor entrar de novo.",
		/* 46 */
		"Mensagem vazia",
		/* 47 */
		"Combinação incorreta de e-mail/senha.",
		/* 48 */
		"Impossível completar a operação.",
		/* 49 */
		"Impossível completar a operação.",
		/* 50 */
		"Para todos os convidados de {0}",
		/* 51 */
		"pronto",
		/* 52 */
		"Para os membros de {0}",
		/* 53 */
		"Agora você é amigo de",
		/* 54 */
		"Nesta foto: {0}",
		/* 55 */
		"informaçoes",
		/* 56 */
		"enviar",
		/* 57 */
		"Enviado",
		/* 58 */
		"Álbuns: {0}",
		/* 59 */
		"E-mail:",
		/* 60 */
		"Informações",
		/* 61 */
		"Cidade:",
		/* 62 */
		"Mensagem:",
		/* 63 */
		"Aniversário:",
		/* 64 */
		"Assunto:",
		/* 65 */
		"Gênero:",
		/* 66 */
		"aguardar...",
		/* 67 */
		"Lembre-me",
		/* 68 */
		"atualizar",
		/* 69 */
		"voltar",
		/* 70 */
		"limpar",
		/* 71 */
		"sair",
		/* 72 */
		"configurações",
		/* 73 */
		"informações",
		/* 74 */
		"sair",
		/* 75 */
		"Apertar \"OK\" para completar a operação.",
		/* 76 */
		"Impossível completar a operação.",
		/* 77 */
		"Completado.",
		/* 78 */
		"Apertar \"OK\" para completar a operação.",
		/* 79 */
		"Escolher fotos",
		/* 80 */
		"<sem assunto>",
		/* 81 */
		"Apertar \"OK\" para completar a operação.",
		/* 82 */
		"Não tem fotos para compartilhar",
		/* 83 */
		"Nenhum item para mostrar.",
		/* 84 */
		"Nenhum item para mostrar.",
		/* 85 */
		"Nenhum participante para mostrar",
		/* 86 */
		"Nenhum item para mostrar.",
		/* 87 */
		"Desconhecido",
		/* 88 */
		"Hoje",
		/* 89 */
		"Horário:",
		/* 90 */
		"Senha",
		/* 91 */
		"e",
		/* 92 */
		"Problemas de conexão.",
		/* 93 */
		"Nenhum item para mostrar.",
		/* 94 */
		"compartilhar",
		/* 95 */
		"{0} Curtiu isto",
		/* 96 */
		"{0} Curtiu isto",
		/* 97 */
		"{0} com {1}",
		/* 98 */
		"Inbox",
		/* 99 */
		"1 solicitação de amizade",
		/*100 */
		"{0} solicitações de amizade",
		/*101 */
		"Escolher álbum",
		/*102 */
		"Preencher isto se você não tem uma conta",
		/*103 */
		"Voltar para",
		/*104 */
		"em {0} dias",
		/*105 */
		"Entre você e {0}",
		/*106 */
		"Entre: Você",
		/*107 */
		"Entre: {0}",
		/*108 */
		"Você",
		/*109 */
		"ir",
		/*110 */
		"{0} participantes",
		/*111 */
		"Impossível completar a operação.",
		/*112 */
		"Projetado por",
		/*113 */
		"Optimizado por",
		/*114 */
		"Entrar avatares",
		/*115 */
		"Configurações",
		/*116 */
		"Créditos",
		/*117 */
		"Lingua",
		/*118 */
		"Licenças",
		/*119 */
		"Informações",
		/*120 */
		"ok",
		/*121 */
		"As mudanças serão aplicadas após reiniciar o programa",
		/*122 */
		"Automático",
		/*123 */
		"Escolha antes um amigo",
		/*124 */
		"Nenhum item para mostrar.",
		/*125 */
		"Nenhum item para mostrar.",
		/*126 */
		"Taxas de dados podem ser aplicadas. Continue?",
		/*127 */
		"Sim, só que desta vez",
		/*128 */
		"Não, saída",
		/*129 */
		"Sim, não me pergunte novamente",
		/*130 */
		"comentar",
		/*131 */
		"responder",
		/*132 */
		"buscar",
		/*133 */
		"No que você está pensando?",
		/*134 */
		"Escreva algo...",
		/*135 */
		"Feed de notícias",
		/*136 */
		"Notificações",
		/*137 */
		"Escreva um comentário...",
		/*138 */
		"Nenhum item para mostrar.",
		/*139 */
		"Nenhum item para mostrar.",
		/*140 */
		"Não é possível fazer o login, verifique sua configuração de data aparelho.",
		/*141 */
		"compartilhar",
		/*142 */
		"Comentários",
		/*143 */
		"Todos os amigos",
		/*144 */
		"Todos os resultados",
		/*145 */
		"Mais...",
		/*146 */
		"há {0} horas",
		/*147 */
		"há {0} minutos",
		/*148 */
		"há {0} segundos",
		/*149 */
		"há ± um minuto",
		/*150 */
		"há ± 1 hora",
		/*151 */
		"Hoje às {0}", // ¬{0}¬ (hora)
		/*152 */
		"Ontem às {0}", // ¬{0}¬ (hora)
		/*153 */
		"Segunda às {0}", // ¬{0}¬ (hora)
		/*154 */
		"Terça às {0}", // ¬{0}¬ (hora)
		/*155 */
		"Quarta às {0}", // ¬{0}¬ (hora)
		/*156 */
		"Quinta às {0}", // ¬{0}¬ (hora)
		/*157 */
		"Sexta às {0}", // ¬{0}¬ (hora)
		/*158 */
		"Sábados às {0}", // ¬{0}¬ (hora)
		/*159 */
		"Domingo às {0}", // ¬{0}¬ (hora)
		/*160 */
		"delete",
		/*161 */
		"Preencher isto se você não tem uma conta",
		/*162 */
		"{0}",
		/*163 */
		"English",
		/*164 */
		"atualização automática de notícias feed",
		/*165 */
		"{0} minutos",
		/*166 */
		"Não",
		/*167 */
		"Sem rede disponível. Continue?" };
	}

}
